// Stand-in for Play Billing's product builder: a the product id, b its type; a() builds (checks both are set).
package com.google.android.gms.internal.ads;

public final class qg {
    public String a;
    public String b;

    public qg a() {
        if (a == null || b == null) throw new IllegalArgumentException("Product id and type must be provided.");
        return this;
    }
}
