// Stand-in for Play Billing's subscription-update params: b a flag.
package com.google.android.gms.internal.ads;

public final class l1_2 {
    public boolean b;

    public l1_2(int kind) {}
}
