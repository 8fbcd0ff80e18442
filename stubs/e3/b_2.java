// Stand-in for the Mobile Ads interstitial load callback: b(error) failed, d(ad) loaded.
package e3;

public abstract class b_2 {
    public abstract void b(t2.i_2 error);

    public abstract void d(Object ad);
}
