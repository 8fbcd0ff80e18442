package app.billing;

import android.util.Log;

import c4.AdState;

import e3.b_2;

import h6.g_2;
import h6.h_2;

import t2.i_2;

import java.util.Date;

public final class AdLoadCallback extends b_2 {

    public final g_2 loadTarget;

    public AdLoadCallback(final g6.a_2 target) {
        super();
        this.loadTarget = (g_2) target;
    }

    /**
     * On failure no ad is kept and loadState returns to 0.
     */
    @Override
    public final void b(final i_2 loadAdError) {
        String message = (String) loadAdError.c;
        if (message != null) {
            Log.d("ContentValues", message);
        }
        AdState.interstitialAd = null;
        AdState.loadState = 0;
    }

    /**
     * loadTarget runs before loadState becomes 2 and the ad is stored, so it still sees the
     * earlier state. loadedAt is epoch milliseconds.
     */
    @Override
    public final void d(final Object o) {
        final e3.a_2 interstitialAd = (e3.a_2) o;
        h_2.e("interstitialAd", interstitialAd);
        Log.d("ContentValues", "Ad was loaded.");
        ((g6.a_2) loadTarget).h();
        AdState.loadState = 2;
        AdState.loadedAt = new Date().getTime();
        AdState.interstitialAd = interstitialAd;
    }
}
