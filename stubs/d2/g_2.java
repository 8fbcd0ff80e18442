// Stand-in for Play Billing's subscription offer: a the offer token, b the pricing phases (a ci0 whose b is the list of f).
package d2;

import com.google.android.gms.internal.ads.ci0;
import java.util.ArrayList;
import java.util.Arrays;

public final class g_2 {
    public final String a;
    public final ci0 b = new ci0(0, false);

    public g_2(String offerToken, f... phases) {
        a = offerToken;
        b.b = new ArrayList<>(Arrays.asList(phases));
    }
}
