package billing;

import android.util.Log;

import app.billing.BillingListener;

import com.google.android.gms.internal.ads.qg;
import com.syrivex.crossword.anagram.solver.MainActivity;

import d2.ProductQueryParams;

import java.util.ArrayList;

/**
 * The billing client's state listener. Once connected it fetches the prices first (the subscription's
 * billing period is stored there, and the expiry of a restored subscription is computed from it), then
 * restores the owned subscriptions and in-app products.
 */
public final class BillingStateListener implements d2.a_2.StateListener {
    private final MainActivity activity;

    public BillingStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void p(d2.d_2 result) {
        if (result.b != 0) {
            Log.d("TAG", "Billing setup failed: " + result);
            return;
        }
        d2.a_2 client = activity.getBillingClient();
        client.queryProductDetails(query("com.syrivex.crossword.anagram.subs", "subs"), new BillingListener(activity, 1));
        client.queryProductDetails(query("com.syrivex.crossword.anagram.solver.pro", "inapp"), new BillingListener(activity, 3));
        client.queryPurchases("subs", new BillingListener(activity, 2));
        client.queryPurchases("inapp", new BillingListener(activity, 4));
    }

    private static ProductQueryParams query(String productId, String type) {
        qg product = new qg();
        product.a = productId;
        product.b = type;
        ArrayList products = new ArrayList();
        products.add(product.a());
        ProductQueryParams params = new ProductQueryParams();
        params.setProducts(products);
        return params;
    }
}
