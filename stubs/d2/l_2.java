// Stand-in for Play Billing's stock results.
package d2;

/**
 * Fixed billing results, each a response code and message; 0 is OK and 5 DEVELOPER_ERROR.
 */
public final class l_2 {
    public static final d_2 b = new d_2(-2, "Feature is not supported by the billing service.");
    public static final d_2 c = new d_2(3, "Billing service unavailable on device.");
    public static final d_2 d = new d_2(5, "Client is already in the process of connecting to billing service.");
    public static final d_2 e = new d_2(1, "User canceled the purchase flow.");
    public static final d_2 f = new d_2(8, "Item is not owned by the user.");
    public static final d_2 g = new d_2(5, "Invalid purchase token.");
    public static final d_2 h = new d_2(-3, "Timeout communicating with service.");
    public static final d_2 i = new d_2(0, "");
    public static final d_2 j = new d_2(-1, "Service connection is disconnected.");
    public static final d_2 k = new d_2(6, "An internal error occurred.");
}
