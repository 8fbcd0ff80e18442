package app.billing;

import android.util.Log;

import b3.g_2;

import c4.AdState;

import t2.p_2;

public final class FullScreenAdCallback extends p_2 {
    public final h6.g_2 dismissTarget;
    public final h6.g_2 showTarget;

    public FullScreenAdCallback(final g6.a_2 dismiss, final g6.a_2 show) {
        this.dismissTarget = (h6.g_2) dismiss;
        this.showTarget = (h6.g_2) show;
    }

    @Override
    public final void a() {
        Log.d("ContentValues", "Ad was dismissed.");

        AdState.loadState = 0;
        ((g6.a_2) dismissTarget).h();
    }

    /**
     * On a show error only dismissTarget runs; loadState and the stored ad are left unchanged.
     */
    @Override
    public final void c(final g_2 adError) {
        ((g6.a_2) dismissTarget).h();
    }

    @Override
    public final void e() {
        // Called when ad is shown.
        Log.d("ContentValues", "Ad showed fullscreen content.");

        // The ad is cleared before showTarget runs, and AdState holds none until another load
        // succeeds.
        AdState.interstitialAd = null;
        AdState.loadState = 0;
        ((g6.a_2) showTarget).h();
    }
}
