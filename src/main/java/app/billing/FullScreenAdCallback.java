/*
 * Forwards full-screen ad events to two callbacks and resets the shared AdState. The dismissal
 * event zeroes loadState, the shown event also drops the stored ad, and the error event only runs
 * the dismiss target.
 */
package app.billing;

import android.util.Log;

import b3.g_2;

import ads.AdState;

import kotlin.jvm.functions.Function0;

import t2.p_2;

public final class FullScreenAdCallback extends p_2 {
    public final Function0 dismissTarget;
    public final Function0 showTarget;

    /**
     * Neither target is null-checked before invoke, so both must be non-null before any event
     * arrives.
     */
    public FullScreenAdCallback(final Function0 dismiss, final Function0 show) {
        this.dismissTarget = dismiss;
        this.showTarget = show;
    }

    @Override
    public final void a() {
        Log.d("ContentValues", "Ad was dismissed.");

        AdState.loadState = 0;
        dismissTarget.invoke();
    }

    @Override
    public final void c(final g_2 adError) {
        dismissTarget.invoke();
    }

    @Override
    public final void e() {
        // Called when ad is shown.
        Log.d("ContentValues", "Ad showed fullscreen content.");

        AdState.interstitialAd = null;
        AdState.loadState = 0;
        showTarget.invoke();
    }
}
