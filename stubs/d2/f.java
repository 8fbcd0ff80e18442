// Stand-in for Play Billing's pricing phase: a the formatted price, b the billing period ("P1M").
package d2;

public final class f {
    public final String a;
    public final String b;

    public f(String price, String period) {
        a = price;
        b = period;
    }
}
