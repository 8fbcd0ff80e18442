package app.billing;

import android.util.Log;

import ads.AdState;

import e3.b_2;

import kotlin.jvm.functions.Function0;

import t2.i_2;

import java.util.Date;

public final class AdLoadCallback extends b_2 {

    public final Function0 loadTarget;
    public final Function0 failTarget;

    public AdLoadCallback(final Function0 target, final Function0 onFailed) {
        super();
        this.loadTarget = target;
        this.failTarget = onFailed;
    }

    /**
     * On failure no ad is kept, loadState returns to 0 and failTarget (if any) runs.
     */
    @Override
    public final void b(final i_2 loadAdError) {
        String message = (String) loadAdError.c;
        if (message != null) {
            Log.d("ContentValues", message);
        }
        AdState.interstitialAd = null;
        AdState.loadState = 0;
        if (failTarget != null) failTarget.invoke();
    }

    /**
     * loadTarget runs once loadState is 2 and the ad is stored, so it sees the loaded state.
     * loadedAt is epoch milliseconds.
     */
    @Override
    public final void d(final Object o) {
        final e3.a_2 interstitialAd = (e3.a_2) o;
        Log.d("ContentValues", "Ad was loaded.");
        AdState.loadState = 2;
        AdState.loadedAt = new Date().getTime();
        AdState.interstitialAd = interstitialAd;
        loadTarget.invoke();
    }
}
