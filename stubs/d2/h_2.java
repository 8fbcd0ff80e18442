// Stand-in for Play Billing's ProductDetails: c id, d type, h subscription offers (g_2), a() the one-time offer.
package d2;

import java.util.List;

public final class h_2 {
    public final String c;
    public final String d;
    public final List h;
    private final e_2 oneTime;

    public h_2(String id, String type, e_2 oneTime, List offers) {
        c = id;
        d = type;
        this.oneTime = oneTime;
        h = offers;
    }

    public e_2 a() { return oneTime; }
}
