// Stand-in for a many-use Play holder: fields b and c_2 (builder, broadcast holder, review manager: b the
// ReviewService, c_2 a main-thread Handler), the billing logger (t, v) and, kind 21, the listener that drops
// a finished review request (c_2) from its connector (b).
package com.google.android.gms.internal.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import n4.b_2;
import n4.i_2;
import n5.ReviewService;
import o5.ServiceConnector;

public class ci0 implements b_2 {
    public final int kind;
    public Object b;
    public Object c_2;

    public ci0(int kind, boolean unused) { this.kind = kind; }

    public ci0(ReviewService service) {
        this(0, false);
        b = service;
        c_2 = new Handler(Looper.getMainLooper());
    }

    public ci0(Object b, Object c, int kind, boolean unused) {
        this(kind, unused);
        this.b = b;
        c_2 = c;
    }

    public void t(Object record) { Log.w("BillingClient", String.valueOf(record)); }

    public void v(Object record) { Log.d("BillingClient", String.valueOf(record)); }

    @Override
    public void e(i_2 task) {
        if (kind != 21) return;
        ServiceConnector connector = (ServiceConnector) b;
        synchronized (connector.lock) {
            connector.pendingSources.remove(c_2);
            connector.connectionCount.decrementAndGet();
        }
    }
}
