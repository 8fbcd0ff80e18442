/*
 * Drives interstitial ad loading from a timer. Mode 0 hands off to the activity's
 * startInterstitialTimer. Any other mode loads an interstitial through AdHelper with
 * MainActivityAction callbacks, then reposts itself on timerInterstitial so the load is tried
 * again.
 */
package app.billing;

import com.syrivex.crossword.anagram.solver.MainActivity;

import ads.AdHelper;

public final class InterstitialAdRunnable implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public InterstitialAdRunnable(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch(mode) {
            case 0: activity.startInterstitialTimer();
                break;
            case 1: MainActivity activity = this.activity;
                AdHelper.loadInterstitial(activity, new MainActivityAction(0, activity, MainActivity.class, "interstitialOnLoadCallBack", "interstitialOnLoadCallBack()V", 10),
                        new MainActivityAction(0, activity, MainActivity.class, "remainingInterstitialCredit", "remainingInterstitialCredit()V", 11));
                // Mode 1 retries every 60 seconds. When kind 10 finds an ad, it clears
                // timerInterstitial, which removes a pending repost and ends the cycle.
                activity.timerInterstitial.postDelayed(this, 60000L);
                break;
            default: activity = this.activity;
                AdHelper.loadInterstitial(activity, new MainActivityAction(0, activity, MainActivity.class, "interstitialOnLoadCallBack", "interstitialOnLoadCallBack()V", 20),
                        new MainActivityAction(0, activity, MainActivity.class, "remainingInterstitialCredit", "remainingInterstitialCredit()V", 21));
                // Modes other than 0 and 1 use kinds 20 and 21 and retry every 5 seconds.
                activity.timerInterstitial.postDelayed(this, 5000L);
                break;
        }
    }
}
