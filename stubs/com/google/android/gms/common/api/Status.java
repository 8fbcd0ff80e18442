// Stand-in for Play services' Status: a code and a message.
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public final class Status {
    public final int statusCode;
    public final String message;

    public Status(int statusCode, String message, PendingIntent resolution, Object connectionResult) {
        this.statusCode = statusCode;
        this.message = message;
    }
}
