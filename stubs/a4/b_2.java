// Stand-in for Play Billing's log records: B a failed call, F a successful one.
package a4;

import d2.d_2;

public final class b_2 {
    public static String B(int reason, int operation, d_2 result) {
        return "operation " + operation + " failed (reason " + reason + "): " + result;
    }

    public static String F(int operation) { return "operation " + operation + " succeeded"; }
}
