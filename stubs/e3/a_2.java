// Stand-in for the Mobile Ads interstitial: load() answers on the main looper with a blank ad, or
// with an error while a test sets `fail`. show() opens a blank full-screen dialog (reported by e());
// a tap on it, back, or dialog.dismiss() closes it (reported by a()).
package e3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class a_2 {
    /** Test-facing: while true, every load fails. */
    public static boolean fail;

    public t2.p_2 callback;
    /** The blank full-screen dialog, once shown. */
    public Dialog dialog;

    public static void load(Context context, String adUnitId, b_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fail) {
                loadCallback.b(new t2.i_2("No ad to show."));
            } else {
                loadCallback.d(new a_2());
            }
        });
    }

    public void setFullScreenContentCallback(t2.p_2 callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (activity.isFinishing()) {
            if (callback != null) callback.c(new b3.g_2("The activity is finishing."));
            return;
        }
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View blank = new View(activity);
        blank.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(blank);
        dialog.setOnDismissListener(d -> {
            if (callback != null) callback.a();
        });
        dialog.show();
        if (callback != null) callback.e();
    }
}
