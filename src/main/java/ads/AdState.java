package ads;

/** The interstitial held between load and show. */
public final class AdState {
    /** The loaded ad, null until a load succeeds and again once it is shown. */
    public static e3.a_2 interstitialAd;
    /** 0 idle, 1 loading, 2 loaded. */
    public static int loadState;
    /** When the held ad loaded, epoch milliseconds. */
    public static long loadedAt;

    private AdState() {
    }
}
