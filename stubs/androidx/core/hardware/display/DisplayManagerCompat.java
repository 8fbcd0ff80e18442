// Stand-in for DisplayManagerCompat: displays through the platform DisplayManager.
package androidx.core.hardware.display;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

public final class DisplayManagerCompat {
    private final Context context;

    private DisplayManagerCompat(Context context) {
        this.context = context;
    }

    /**
     * A new instance each call; AndroidX reuses one per context.
     */
    public static DisplayManagerCompat getInstance(Context context) {
        return new DisplayManagerCompat(context);
    }

    public Display getDisplay(int displayId) {
        return ((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE)).getDisplay(displayId);
    }
}
