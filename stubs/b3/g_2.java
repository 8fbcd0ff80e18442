// Stand-in for the Mobile Ads error (AdError): `c` is the message.
package b3;

public class g_2 {
    public final Object c;

    public g_2(String message) {
        c = message;
    }
}
