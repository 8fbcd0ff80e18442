// Stand-in for Play Billing's BillingFlowParams: a the list of b_2.
package d2;

import java.util.ArrayList;

public final class c {
    public final ArrayList a;

    public c(ArrayList products) { a = products; }
}
