// Stand-in for Play Billing's BillingResult: b the response code, c the debug message.
package d2;

public final class d_2 {
    public final int b;
    public final String c;

    public d_2(int code, String message) {
        b = code;
        c = message;
    }

    @Override
    public String toString() { return "Response Code: " + b + ", Debug Message: " + c; }
}
