// Stand-in for Play Core's ReviewException: a failed review request, with its Status.
package l5;

import com.google.android.gms.common.api.Status;

public final class ReviewException extends Exception {
    public final Status status;

    public ReviewException(Status status) {
        super(status.statusCode + ": " + status.message);
        this.status = status;
    }

    public int getErrorCode() { return status.statusCode; }
}
