// Stand-in for Play Billing's AcknowledgePurchaseParams: b the purchase token.
package c3;

public final class f0_2 {
    public String b;

    public f0_2(int kind) {}
}
