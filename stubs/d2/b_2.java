// Stand-in for Play Billing's ProductDetailsParams, built from a ci0 builder (b details, c_2 offer token).
package d2;

import com.google.android.gms.internal.ads.ci0;

public final class b_2 {
    public final h_2 a;
    public final String b;

    public b_2(ci0 builder) {
        a = (h_2) builder.b;
        b = (String) builder.c_2;
    }
}
