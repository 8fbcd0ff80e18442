package app.billing;

import com.syrivex.crossword.anagram.solver.MainActivity;

import g6.Function0;
import h6.FunctionReferenceBase;
import x5.UnitValue;

/**
 * Zero-argument action whose h() picks a MainActivity call by kind. The receiver is cast to
 * MainActivity on every call, so it must be one.
 */
public final class MainActivityAction extends FunctionReferenceBase implements Function0 {
    public final int kind;

    public MainActivityAction(int arity, Object receiver, Class owner, String name, String signature, int kind) {
        super(arity, receiver, owner, name, signature);
        this.kind = kind;
    }

    @Override
    public final Object h() {
        // Even kinds call adOnLoadCallBack and odd kinds call remainingAdCredit, except 10/20 and
        // 11/21. Any kind outside 0–22 behaves like an odd kind.
        switch(kind) {
            case 0: ((MainActivity)this.receiver).adOnLoadCallBack();
                return UnitValue.INSTANCE;
            // getClass() makes a null receiver throw, even though remainingAdCredit itself is
            // static.
            case 1: ((MainActivity)this.receiver).getClass();
                MainActivity.remainingAdCredit();
                return UnitValue.INSTANCE;
            case 2: ((MainActivity)this.receiver).adOnLoadCallBack();
                return UnitValue.INSTANCE;
            case 3: ((MainActivity)this.receiver).getClass();
                MainActivity.remainingAdCredit();
                return UnitValue.INSTANCE;
            case 4: ((MainActivity)this.receiver).adOnLoadCallBack();
                return UnitValue.INSTANCE;
            case 5: ((MainActivity)this.receiver).getClass();
                MainActivity.remainingAdCredit();
                return UnitValue.INSTANCE;
            case 6: ((MainActivity)this.receiver).adOnLoadCallBack();
                return UnitValue.INSTANCE;
            case 7: ((MainActivity)this.receiver).getClass();
                MainActivity.remainingAdCredit();
                return UnitValue.INSTANCE;
            case 8: ((MainActivity)this.receiver).adOnLoadCallBack();
                return UnitValue.INSTANCE;
            case 9: ((MainActivity)this.receiver).getClass();
                MainActivity.remainingAdCredit();
                return UnitValue.INSTANCE;
            // Clears every pending callback and message on the ad handler, which is where
            // InterstitialAdRunnable reposts itself. This happens only while an interstitial is
            // held.
            case 10: MainActivity activity = (MainActivity) this.receiver;
                if (activity.interstitialAd != null) activity.getAdHandler().removeCallbacksAndMessages(null);
                return UnitValue.INSTANCE;
            case 11: ((MainActivity)this.receiver).remainingInterstitialCredit();
                return UnitValue.INSTANCE;
            case 12: ((MainActivity)this.receiver).adOnLoadCallBack();
                return UnitValue.INSTANCE;
            case 13: ((MainActivity)this.receiver).getClass();
                MainActivity.remainingAdCredit();
                return UnitValue.INSTANCE;
            case 14: ((MainActivity)this.receiver).adOnLoadCallBack();
                return UnitValue.INSTANCE;
            case 15: ((MainActivity)this.receiver).getClass();
                MainActivity.remainingAdCredit();
                return UnitValue.INSTANCE;
            case 16: ((MainActivity)this.receiver).adOnLoadCallBack();
                return UnitValue.INSTANCE;
            case 17: ((MainActivity)this.receiver).getClass();
                MainActivity.remainingAdCredit();
                return UnitValue.INSTANCE;
            case 18: ((MainActivity)this.receiver).adOnLoadCallBack();
                return UnitValue.INSTANCE;
            case 19: ((MainActivity)this.receiver).getClass();
                MainActivity.remainingAdCredit();
                return UnitValue.INSTANCE;
            case 20: activity = (MainActivity) this.receiver;
                if (activity.interstitialAd != null) activity.getAdHandler().removeCallbacksAndMessages(null);
                return UnitValue.INSTANCE;
            case 21: ((MainActivity)this.receiver).remainingInterstitialCredit();
                return UnitValue.INSTANCE;
            case 22: ((MainActivity)this.receiver).adOnLoadCallBack();
                return UnitValue.INSTANCE;
            default: ((MainActivity)this.receiver).getClass();
                MainActivity.remainingAdCredit();
                return UnitValue.INSTANCE;
        }
    }
}
