// Stand-in for the Mobile Ads load error (LoadAdError): `c` is the message.
package t2;

public class i_2 extends b3.g_2 {
    public i_2(String message) {
        super(message);
    }
}
