// Stand-in for Play Billing's timeout action: tells the acknowledge listener the service timed out.
package com.google.android.gms.internal.ads;

import d2.a_2;
import d2.l_2;

public final class y80 implements Runnable {
    private final a_2.AcknowledgeResponse listener;

    public y80(int kind, a_2 client, a_2.AcknowledgeResponse listener) { this.listener = listener; }

    @Override
    public void run() { listener.a(l_2.h); }
}
