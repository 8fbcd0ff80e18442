// Stand-in for Play Core's review-flow receiver: any answer from the dialog activity completes the flow task.
package n5;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import n4.f;

public final class c extends ResultReceiver {
    private final f source;

    public c(Handler handler, f source) {
        super(handler);
        this.source = source;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (!source.a.d()) source.a.f(null);
    }
}
