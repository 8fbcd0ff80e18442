// Stand-in for Play Billing's flow-params builder: b the product params list, c the update params; i() builds.
package com.google.android.gms.internal.ads;

import d2.c;
import java.util.ArrayList;

public final class lb0 {
    public Object b;
    public Object c;

    public lb0(int kind, boolean unused) {}

    public c i() {
        ArrayList products = (ArrayList) b;
        if (products == null || products.isEmpty()) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        return new c(products);
    }
}
