// Stand-in for Play Billing's one-time purchase offer: a the formatted price, b the offer token.
package d2;

public final class e_2 {
    public final String a;
    public final String b;

    public e_2(String price, String offerToken) {
        a = price;
        b = offerToken;
    }
}
