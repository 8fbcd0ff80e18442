// Stand-in for Play Billing's client: no Play Store here; an in-memory store that answers unpaid unless a test says otherwise.
package d2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.ads.ci0;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class a_2 {
    public interface StateListener { void p(d_2 result); }
    public interface PurchasesUpdated { void processPurchases(d_2 result, List list); }
    public interface PurchasesResponse { void restorePurchases(d_2 result, List list); }
    public interface ProductDetailsResponse { void handleProductDetails(d_2 result, ArrayList list); }
    public interface AcknowledgeResponse { void a(d_2 result); }

    static final List<Purchase> owned = new ArrayList<>();
    static d_2 flowResult;
    static Purchase flowPurchase;

    /** Test-facing: the store owns this purchase from now on. */
    public static synchronized void addOwnedPurchase(Purchase purchase) { owned.add(purchase); }

    /** Test-facing: the next purchase flow answers this code (and, on OK, buys this purchase). */
    public static synchronized void setPurchaseResult(int code, Purchase purchase) {
        flowResult = new d_2(code, "Set by a test.");
        flowPurchase = purchase;
    }

    /** Test-facing: forget owned purchases and any purchase result. */
    public static synchronized void reset() { owned.clear(); flowResult = null; flowPurchase = null; }

    public int a; // 0 disconnected, 1 connecting, 2 connected, 3 closed
    public final String b = "7.0.0";
    public final ci0 d = new ci0(0, false); // b context, c_2 the PURCHASES_UPDATED receiver
    public final Context e;
    public final ci0 f = new ci0(0, false); // logger
    public k_2 h;
    public boolean l;
    final PurchasesUpdated listener;
    final Handler handler = new Handler(Looper.getMainLooper());
    final List<h_2> details = Arrays.asList(
            new h_2("com.syrivex.crossword.anagram.solver.pro", "inapp", new e_2("$4.99", "pro-offer"), null),
            new h_2("com.syrivex.crossword.anagram.subs", "subs", null,
                    Arrays.asList(new g_2("subs-offer", new f("$1.99", "P1M")))));

    public a_2(Context context, PurchasesUpdated listener) {
        e = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
        m_2 receiver = new m_2();
        receiver.d = d;
        d.b = e;
        d.c_2 = receiver;
    }

    public boolean a() { return a == 2; }

    /** Launches the purchase flow; its answer reaches the PurchasesUpdated listener. */
    public d_2 b(Activity activity, c params) {
        final d_2 result;
        final List list;
        synchronized (a_2.class) {
            result = !a() ? l_2.j : flowResult != null ? flowResult : l_2.e;
            list = result.b == 0 && flowPurchase != null ? new ArrayList<>(Arrays.asList(copy(flowPurchase))) : null;
            if (list != null) owned.add(flowPurchase);
            flowResult = null;
            flowPurchase = null;
        }
        handler.post(() -> listener.processPurchases(result, list));
        return a() ? l_2.i : l_2.j;
    }

    public Handler e() { return handler; }

    public d_2 g() { return a() ? l_2.k : l_2.j; }

    /** Runs a service call; the in-memory store answers at once, so the timeout never passes. */
    public Future h(Callable call, long timeout, Runnable cancel, Handler handler) {
        FutureTask task = new FutureTask(call);
        task.run();
        return task;
    }

    public void queryProductDetails(ProductQueryParams params, ProductDetailsResponse response) {
        ArrayList found = new ArrayList();
        if (a()) {
            for (Object o : params.products) {
                com.google.android.gms.internal.ads.qg product = (com.google.android.gms.internal.ads.qg) o;
                for (h_2 item : details) {
                    if (item.c.equals(product.a) && item.d.equals(product.b)) found.add(item);
                }
            }
        }
        response.handleProductDetails(a() ? l_2.i : l_2.j, found);
    }

    /** Owned purchases of one product type ("inapp" or "subs"). */
    public void queryPurchases(String type, PurchasesResponse response) {
        ArrayList found = new ArrayList();
        synchronized (a_2.class) {
            for (Purchase purchase : owned) {
                if (a() && type.equals(typeOf(purchase))) found.add(copy(purchase));
            }
        }
        response.restorePurchases(a() ? l_2.i : l_2.j, found);
    }

    /** Acknowledges an owned purchase by its token. */
    d_2 acknowledge(String token) {
        if (!a()) return l_2.j;
        synchronized (a_2.class) {
            for (Purchase purchase : owned) {
                if (token.equals(purchase.c.optString("token", purchase.c.optString("purchaseToken")))) {
                    try {
                        purchase.c.put("acknowledged", true);
                    } catch (org.json.JSONException ex) {
                        return l_2.k;
                    }
                    return l_2.i;
                }
            }
        }
        return l_2.f;
    }

    /** The app gets its own copy, as from a store answer: its edits do not change the store's record. */
    static Purchase copy(Purchase purchase) {
        try {
            return new Purchase(purchase.c.toString());
        } catch (org.json.JSONException ex) {
            throw new IllegalStateException(ex);
        }
    }

    String typeOf(Purchase purchase) {
        for (h_2 item : details) {
            if (purchase.a().contains(item.c)) return item.d;
        }
        return "inapp";
    }
}
