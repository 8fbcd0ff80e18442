// Stand-in for an activity-result contract; `a` says which kind. e.f hands its results on as
// android.app.Instrumentation.ActivityResult.
package androidx.fragment.app;

public class b0_2 {
    public final int a;

    public b0_2(int kind) {
        a = kind;
    }
}
