/*
 * Supplies the zero-argument callbacks that InterstitialAdRunnable passes to
 * AdHelper.loadInterstitial. Each instance is a Kotlin function reference bound to a MainActivity
 * receiver. invoke() chooses the MainActivity method from the kind number, not from the
 * reference's name or signature, and every branch returns Unit.INSTANCE.
 */
package app.billing;

import com.syrivex.crossword.anagram.solver.MainActivity;

import ads.AdState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;

/**
 * Zero-argument action whose invoke() picks a MainActivity call by kind. The receiver is cast to
 * MainActivity on every call, so it must be one.
 */
public final class MainActivityAction extends FunctionReference implements Function0 {
    /**
     * Selects the branch in invoke(). InterstitialAdRunnable passes 10 and 11 from mode 1, and 20
     * and 21 from its other modes.
     */
    public final int kind;

    public MainActivityAction(int arity, Object receiver, Class owner, String name, String signature, int kind) {
        // The arity, receiver, owner, name and signature go to FunctionReference with flags 0. The
        // name and signature only describe the reference and play no part in dispatch.
        super(arity, receiver, owner, name, signature, 0);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Even kinds call interstitialDismissCallBack, odd kinds interstitialShowCallBack, except 10/20 and
        // 11/21. Any kind outside 0–22 behaves like an odd kind.
        switch(kind) {
            // The cast happens per call, so a receiver of another type fails with
            // ClassCastException only when invoke() runs, not at construction.
            case 0: ((MainActivity)this.receiver).interstitialDismissCallBack();
                return Unit.INSTANCE;
            case 1: ((MainActivity)this.receiver).interstitialShowCallBack();
                return Unit.INSTANCE;
            case 2: ((MainActivity)this.receiver).interstitialDismissCallBack();
                return Unit.INSTANCE;
            case 3: ((MainActivity)this.receiver).interstitialShowCallBack();
                return Unit.INSTANCE;
            case 4: ((MainActivity)this.receiver).interstitialDismissCallBack();
                return Unit.INSTANCE;
            case 5: ((MainActivity)this.receiver).interstitialShowCallBack();
                return Unit.INSTANCE;
            case 6: ((MainActivity)this.receiver).interstitialDismissCallBack();
                return Unit.INSTANCE;
            case 7: ((MainActivity)this.receiver).interstitialShowCallBack();
                return Unit.INSTANCE;
            case 8: ((MainActivity)this.receiver).interstitialDismissCallBack();
                return Unit.INSTANCE;
            case 9: ((MainActivity)this.receiver).interstitialShowCallBack();
                return Unit.INSTANCE;
            case 10: MainActivity activity = (MainActivity) this.receiver;
                // Load callback: when AdState.interstitialAd holds an ad, every pending callback
                // and message on timerInterstitial is dropped, including a pending repost of
                // InterstitialAdRunnable. With no ad, the queue is left alone and the retry
                // stands.
                if (AdState.interstitialAd != null) activity.timerInterstitial.removeCallbacksAndMessages(null);
                return Unit.INSTANCE;
            // Kinds 11 and 21 are the second callback given to loadInterstitial and forward to
            // remainingInterstitialCredit.
            case 11: ((MainActivity)this.receiver).remainingInterstitialCredit();
                return Unit.INSTANCE;
            case 12: ((MainActivity)this.receiver).interstitialDismissCallBack();
                return Unit.INSTANCE;
            case 13: ((MainActivity)this.receiver).interstitialShowCallBack();
                return Unit.INSTANCE;
            case 14: ((MainActivity)this.receiver).interstitialDismissCallBack();
                return Unit.INSTANCE;
            case 15: ((MainActivity)this.receiver).interstitialShowCallBack();
                return Unit.INSTANCE;
            case 16: ((MainActivity)this.receiver).interstitialDismissCallBack();
                return Unit.INSTANCE;
            case 17: ((MainActivity)this.receiver).interstitialShowCallBack();
                return Unit.INSTANCE;
            case 18: ((MainActivity)this.receiver).interstitialDismissCallBack();
                return Unit.INSTANCE;
            case 19: ((MainActivity)this.receiver).interstitialShowCallBack();
                return Unit.INSTANCE;
            // Same load check as kind 10, reached from the 5-second retry mode.
            case 20: activity = (MainActivity) this.receiver;
                if (AdState.interstitialAd != null) activity.timerInterstitial.removeCallbacksAndMessages(null);
                return Unit.INSTANCE;
            case 21: ((MainActivity)this.receiver).remainingInterstitialCredit();
                return Unit.INSTANCE;
            case 22: ((MainActivity)this.receiver).interstitialDismissCallBack();
                return Unit.INSTANCE;
            default: ((MainActivity)this.receiver).interstitialShowCallBack();
                return Unit.INSTANCE;
        }
    }
}
