// Stand-in for the Mobile Ads full-screen content callback: a() dismissed, c(error) failed to show, e() shown.
package t2;

public abstract class p_2 {
    public void a() {
    }

    public void c(b3.g_2 error) {
    }

    public void e() {
    }
}
