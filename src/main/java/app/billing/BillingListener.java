/*
 * Handles billing and in-app review callbacks for the main activity: product-details results,
 * purchase updates, owned-purchase queries and the finished review-info request. The mode given at
 * construction picks which branch of handleProductDetails and restorePurchases runs;
 * processPurchases and e ignore it. Product-details results either rewrite the first row of the
 * pro or subscription list or launch a purchase flow for the first product. Purchase results write
 * entitlement flags, and for the subscription an expiry timestamp, into MainActivity.prefs, then
 * rebuild both list adapters from those flags. The expiry reads the billing period that the mode 1
 * product-details branch saves; until that branch has run, it reads the empty-string default.
 */
package app.billing;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.ListView;

import kotlin.jvm.internal.Intrinsics;

import c3.f0_2;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.ads.ci0;
import com.google.android.gms.internal.ads.l1_2;
import com.google.android.gms.internal.ads.lb0;
import com.google.android.gms.internal.ads.y80;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.syrivex.crossword.anagram.solver.MainActivity;
import com.syrivex.crossword.anagram.solver.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import listener.PurchaseListener;

import org.json.JSONObject;

import review.ReviewSuccessListener;

/**
 * Implements four callback interfaces, so one instance can be registered for whichever callback
 * the caller needs, with mode choosing the behaviour inside the shared methods.
 */
public final class BillingListener implements n4.b_2, d2.a_2.PurchasesUpdated, d2.a_2.PurchasesResponse, d2.a_2.ProductDetailsResponse {

    /**
     * In handleProductDetails, 1 updates the subscription row, 3 updates the pro row, 5 launches a
     * purchase using the product's one-time offer token, and any other value launches a purchase
     * with the first subscription offer's token. In restorePurchases, 2 handles the subscription
     * and any other value handles the pro product.
     */
    public final int mode;
    /**
     * Supplies the billing client, pendingProductId, the two purchase list views, their item rows
     * and the review manager used by every callback.
     */
    public final MainActivity activity;

    public BillingListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * billingResult is never read; the branch depends only on mode and on the products in list.
     */
    public void handleProductDetails(d2.d_2 billingResult, ArrayList list) {
        int i = this.mode;
        MainActivity activity = this.activity;
        switch (i) {
            // Walks every returned product and acts only on the subscription id; the loop ends by
            // returning when the iterator is exhausted, so control never falls into case 3.
            case 1: {
                EditText editText = MainActivity.txt1;
                Iterator it = list.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        return;
                    }
                    d2.h_2 productDetails = (d2.h_2) it.next();
                    if ("com.syrivex.crossword.anagram.subs".equals(productDetails.c)) {
                        List offerDetails = productDetails.h;
                        String billingPeriod = ((d2.f) ((ArrayList) ((d2.g_2) offerDetails.get(0)).b.b).get(0)).b;
                        EditText input = MainActivity.txt1;
                        // Saved with a synchronous commit so the expiry calculation in
                        // processPurchases and restorePurchases can read the period later under
                        // the same key.
                        SharedPreferences.Editor edit = MainActivity.prefs.edit();
                        edit.putString("subscriptionDuration_com.syrivex.crossword.anagram.subs", billingPeriod);
                        edit.commit();
                        // Rewrites column 0 of the first subscription row, so for "P1M" the cell
                        // becomes the phase's field a, then "/1 " and the month string.
                        String[] row = (String[]) activity.getSubscriptionItems().get(0);
                        StringBuilder sb = new StringBuilder();
                        sb.append(((d2.f) ((ArrayList) ((d2.g_2) offerDetails.get(0)).b.b).get(0)).a);
                        sb.append('/');
                        // The second character of the billing period is its count
                        String count = String.valueOf(billingPeriod.charAt(1));
                        // Stays empty when no unit letter matches, leaving only the text before
                        // the slash. The checks run in order, so a later matching letter
                        // overwrites an earlier label.
                        String periodLabel = "";
                        if (billingPeriod.contains("M")) {
                            periodLabel = count + " " + activity.getString(R.string.month);
                        }
                        if (billingPeriod.contains("Y")) {
                            periodLabel = count + " " + activity.getString(R.string.year);
                        }
                        if (billingPeriod.contains("W")) {
                            periodLabel = count + " " + activity.getString(R.string.week);
                        }
                        if (billingPeriod.contains("D")) {
                            periodLabel = count + " " + activity.getString(R.string.day);
                        }
                        sb.append(periodLabel);
                        row[0] = sb.toString();
                        // When purchaseView is null the list views are left alone and only the row
                        // array changes.
                        if (activity.purchaseView != null) {
                            ListView listView = activity.purchaseListView2;
                            ArrayList items = activity.getSubscriptionItems();
                            String[][] rows = (String[][]) items.toArray(new String[0][0]);
                            SharedPreferences preferences = MainActivity.prefs;
                            // The last adapter argument is 1 for the subscription list and 0 for
                            // the pro list, matching the calls in processPurchases and
                            // restorePurchases.
                            listView.setAdapter(new PurchaseAdapter(activity, rows, preferences, 1));
                        }
                    }
                }
            }
            case 3: {
                EditText editText = MainActivity.txt1;
                Iterator it = list.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        return;
                    }
                    d2.h_2 productDetails = (d2.h_2) it.next();
                    // Same walk as case 1, but for the pro product; its cell receives field a of
                    // the one-time offer details returned by productDetails.a().
                    if ("com.syrivex.crossword.anagram.solver.pro".equals(productDetails.c)) {
                        String[] row = (String[]) activity.getProItems().get(0);
                        // Unlike the subscription branch, no pricing-phase lookup is needed; the
                        // one-time offer carries its own formatted value.
                        d2.e_2 offerDetails = productDetails.a();
                        String price = offerDetails.a;
                        row[0] = price;
                        if (activity.purchaseView != null) {
                            ListView listView = activity.purchaseListView1;
                            ArrayList items = activity.getProItems();
                            String[][] rows = (String[][]) items.toArray(new String[0][0]);
                            EditText input = MainActivity.txt1;
                            SharedPreferences preferences = MainActivity.prefs;
                            listView.setAdapter(new PurchaseAdapter(activity, rows, preferences, 0));
                        }
                    }
                }
            }
            case 5: {
                EditText editText = MainActivity.txt1;
                // An empty result launches nothing.
                if (list.size() <= 0) {
                    return;
                }
                // Builds the flow parameters for the first product and launches the purchase flow
                d2.h_2 productDetails = (d2.h_2) list.get(0);
                ArrayList productParamsList = new ArrayList();
                // The builder holds the product details in b and the offer token in c_2; the two
                // checks below reject either being null before the params object is built.
                ci0 paramsBuilder = new ci0(14, false);
                paramsBuilder.b = productDetails;
                if (productDetails.a() != null) {
                    productDetails.a().getClass();
                    paramsBuilder.c_2 = productDetails.a().b;
                }
                if (((d2.h_2) paramsBuilder.b) == null) {
                    throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                }
                if (((String) paramsBuilder.c_2) == null) {
                    throw new NullPointerException("offerToken is required for constructing ProductDetailsParams.");
                }
                productParamsList.add(new d2.b_2(paramsBuilder));
                lb0 flowBuilder = new lb0(18, false);
                // Field b of the update params is set to true before the params are attached to
                // the flow builder.
                l1_2 updateParams = new l1_2(5);
                updateParams.b = true;
                flowBuilder.c = updateParams;
                flowBuilder.b = new ArrayList(productParamsList);
                // flowBuilder.i() turns the product list and update params into flow params, which
                // b(activity, flowParams) passes to the billing client together with the activity.
                d2.c flowParams = flowBuilder.i();
                activity.getBillingClient().b(activity, flowParams);
                return;
            }
            default: {
                EditText editText = MainActivity.txt1;
                // Requires a non-empty list and, below, at least one subscription offer on the
                // first product; get(0) on an empty offer list throws.
                if (list.size() <= 0) {
                    return;
                }
                // Same as above, but with the offer token of the first subscription offer
                List offerDetailsList = ((d2.h_2) list.get(0)).h;
                d2.g_2 offerDetails = (d2.g_2) offerDetailsList.get(0);
                // A null first offer ends the method without launching a flow.
                if (offerDetails != null) {
                    d2.h_2 productDetails = (d2.h_2) list.get(0);
                    String offerToken = offerDetails.a;
                    ArrayList productParamsList = new ArrayList();
                    ci0 paramsBuilder = new ci0(14, false);
                    paramsBuilder.b = productDetails;
                    if (productDetails.a() != null) {
                        productDetails.a().getClass();
                        paramsBuilder.c_2 = productDetails.a().b;
                    }
                    paramsBuilder.c_2 = offerToken;
                    if (((d2.h_2) paramsBuilder.b) == null) {
                        throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                    }
                    productParamsList.add(new d2.b_2(paramsBuilder));
                    lb0 flowBuilder = new lb0(18, false);
                    l1_2 updateParams = new l1_2(5);
                    updateParams.b = true;
                    flowBuilder.c = updateParams;
                    flowBuilder.b = new ArrayList(productParamsList);
                    d2.c flowParams = flowBuilder.i();
                    // Same launch call as case 5, differing only in the token chosen.
                    activity.getBillingClient().b(activity, flowParams);
                    return;
                }
                return;
            }
        }
    }

    public void processPurchases(d2.d_2 billingResult, List list) {
        EditText editText = MainActivity.txt1;
        // Play Billing response code 7 is "item already owned" and 8 is "item not owned"; each
        // sets or clears the flag only for the product the activity recorded in pendingProductId.
        int i = billingResult.b;
        MainActivity activity = this.activity;
        if (i == 7) {
            if ("com.syrivex.crossword.anagram.solver.pro".equals(activity.pendingProductId)) {
                SharedPreferences.Editor editor = MainActivity.prefs.edit();
                editor.putBoolean("com.syrivex.crossword.anagram.solver.pro", true);
                editor.commit();
            }
            if ("com.syrivex.crossword.anagram.subs".equals(activity.pendingProductId)) {
                SharedPreferences.Editor editor = MainActivity.prefs.edit();
                editor.putBoolean("com.syrivex.crossword.anagram.subs", true);
                editor.commit();
            }
        }
        if (billingResult.b == 8) {
            if ("com.syrivex.crossword.anagram.solver.pro".equals(activity.pendingProductId)) {
                SharedPreferences.Editor editor = MainActivity.prefs.edit();
                editor.putBoolean("com.syrivex.crossword.anagram.solver.pro", false);
                editor.commit();
            }
            if ("com.syrivex.crossword.anagram.subs".equals(activity.pendingProductId)) {
                SharedPreferences.Editor editor = MainActivity.prefs.edit();
                editor.putBoolean("com.syrivex.crossword.anagram.subs", false);
                editor.commit();
            }
        }
        // Cleared once the 7 and 8 checks have run, so later results are not matched against a
        // finished purchase attempt.
        activity.pendingProductId = "";
        // Purchases are only processed for response code 0 with a non-null list; other codes go
        // straight to the adapter refresh.
        if (billingResult.b == 0 && list != null) {
            ArrayList purchaseTimes = new ArrayList();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Purchase purchase = (Purchase) it.next();
                JSONObject purchaseJson = purchase.c;
                // Acknowledge purchases that have not been acknowledged yet
                if (!purchaseJson.optBoolean("acknowledged", true)) {
                    d2.a_2 billingClient = activity.getBillingClient();
                    // Prefers the "token" field and falls back to "purchaseToken".
                    String token = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"));
                    if (token == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    f0_2 acknowledgeParams = new f0_2(1);
                    acknowledgeParams.b = token;
                    // Every path below hands its result to this listener, which receives the
                    // purchase and the activity.
                    PurchaseListener listener = new PurchaseListener(3, purchase, activity);
                    // The checks run in order: client not ready, then empty token, then field l
                    // false. Each logs a code through billingClient.f.t and reports a fixed result
                    // to the listener without sending a request.
                    if (!billingClient.a()) {
                        ci0 logger = billingClient.f;
                        d2.d_2 result = d2.l_2.j;
                        logger.t(a4.b_2.B(2, 3, result));
                        listener.a(result);
                    } else if (TextUtils.isEmpty(acknowledgeParams.b)) {
                        com.google.android.gms.internal.play_billing.n_2.e("BillingClient",
                                "Please provide a valid purchase token.");
                        ci0 logger = billingClient.f;
                        d2.d_2 result = d2.l_2.g;
                        logger.t(a4.b_2.B(26, 3, result));
                        listener.a(result);
                    } else if (!billingClient.l) {
                        ci0 logger = billingClient.f;
                        d2.d_2 result = d2.l_2.b;
                        logger.t(a4.b_2.B(27, 3, result));
                        listener.a(result);
                    } else if (billingClient.h(new d2.n_2(billingClient, acknowledgeParams, listener, 1), 30000L, new y80(19, billingClient, listener), billingClient.e()) == null) {
                        d2.d_2 result = billingClient.g();
                        billingClient.f.t(a4.b_2.B(25, 3, result));
                        listener.a(result);
                    }
                }
                // Entitlements are granted unless the purchase state is 4
                if (purchaseJson.optInt("purchaseState", 1) != 4) {
                    Iterator productIterator = purchase.a().iterator();
                    while (productIterator.hasNext()) {
                        String productId = (String) productIterator.next();
                        if (Intrinsics.areEqual(productId, "com.syrivex.crossword.anagram.solver.pro")) {
                            Log.d("TAG", "Purchase is successful");
                            SharedPreferences.Editor editor = MainActivity.prefs.edit();
                            editor.putBoolean("com.syrivex.crossword.anagram.solver.pro", true);
                            editor.commit();
                        }
                        if (Intrinsics.areEqual(productId, "com.syrivex.crossword.anagram.subs")) {
                            Log.d("TAG", "Purchase is successful");
                            // Only subscription purchases record a time; optLong yields 0 when
                            // purchaseTime is missing.
                            purchaseTimes.add(Long.valueOf(purchaseJson.optLong("purchaseTime")));
                            SharedPreferences.Editor editor = MainActivity.prefs.edit();
                            editor.putBoolean("com.syrivex.crossword.anagram.subs", true);
                            editor.commit();
                        }
                    }
                } else {
                    Iterator productIterator = purchase.a().iterator();
                    while (productIterator.hasNext()) {
                        String productId = (String) productIterator.next();
                        if (Intrinsics.areEqual(productId, "com.syrivex.crossword.anagram.solver.pro")) {
                            Log.d("TAG", "Purchase is successful");
                            SharedPreferences.Editor editor = MainActivity.prefs.edit();
                            editor.putBoolean("com.syrivex.crossword.anagram.solver.pro", false);
                            editor.commit();
                        }
                        if (Intrinsics.areEqual(productId, "com.syrivex.crossword.anagram.subs")) {
                            Log.d("TAG", "Purchase is successful");
                            SharedPreferences.Editor editor = MainActivity.prefs.edit();
                            editor.putBoolean("com.syrivex.crossword.anagram.subs", false);
                            editor.commit();
                        }
                    }
                }
            }
            // The expiry is derived from the subscription's purchase time and the stored billing period
            if (purchaseTimes.size() > 0) {
                // The newest purchase time decides the expiry; for times 1000 and 5000, the start
                // date is 5000 ms after the epoch.
                Date date = new Date(((Number) java.util.Collections.max(purchaseTimes)).longValue());
                SharedPreferences preferences = MainActivity.prefs;
                String duration = preferences.getString("subscriptionDuration_com.syrivex.crossword.anagram.subs", "");
                Date expiryDate = duration != null ? MainActivity.getExpiryDate(duration, date) : null;
                // Formatted in the device's default time zone and locale, then stored as text
                // under the expiry key.
                String expiry = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(expiryDate);
                SharedPreferences.Editor editor = MainActivity.prefs.edit();
                editor.putString("subscriptionExpiry_com.syrivex.crossword.anagram.subs", expiry);
                editor.commit();
            }
        }
        // Runs for every response code, so the lists reflect whatever flags the steps above left,
        // even after a failed update.
        if (activity.purchaseView != null) {
            ListView proListView = activity.purchaseListView1;
            ArrayList proItems = activity.getProItems();
            proListView.setAdapter(new PurchaseAdapter(activity, (String[][]) proItems.toArray(new String[0][0]), MainActivity.prefs, 0));
            ListView subscriptionListView = activity.purchaseListView2;
            ArrayList subscriptionItems = activity.getSubscriptionItems();
            subscriptionListView.setAdapter(new PurchaseAdapter(activity, (String[][]) subscriptionItems.toArray(new String[0][0]), MainActivity.prefs, 1));
        }
    }

    /**
     * billingResult is never read, and list must be non-null; each branch rebuilds its flag purely
     * from the products in list.
     */
    public void restorePurchases(d2.d_2 billingResult, List list) {
        int i = this.mode;
        MainActivity activity = this.activity;
        switch (i) {
            case 2: {
                EditText editText = MainActivity.txt1;
                // Reset the subscription flag, then set it again for every owned subscription
                SharedPreferences.Editor resetEditor = MainActivity.prefs.edit();
                // Because the flag is written false before the scan, an empty list leaves the
                // subscription marked not owned.
                resetEditor.putBoolean("com.syrivex.crossword.anagram.subs", false);
                resetEditor.commit();
                ArrayList purchaseTimes = new ArrayList();
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    Purchase purchase = (Purchase) it.next();
                    List productIds = purchase.a();
                    Iterator productIterator = productIds.iterator();
                    while (productIterator.hasNext()) {
                        String productId = (String) productIterator.next();
                        if ("com.syrivex.crossword.anagram.subs".equals(productId)) {
                            JSONObject purchaseJson = purchase.c;
                            // Times are collected across all owned purchases; as in
                            // processPurchases, the largest one is used below.
                            purchaseTimes.add(Long.valueOf(purchaseJson.optLong("purchaseTime")));
                            SharedPreferences.Editor editor = MainActivity.prefs.edit();
                            editor.putBoolean("com.syrivex.crossword.anagram.subs", true);
                            editor.commit();
                        }
                    }
                }
                // Same expiry computation and storage format as processPurchases, driven by the
                // saved billing period.
                if (purchaseTimes.size() > 0) {
                    Date date = new Date(((Number) java.util.Collections.max(purchaseTimes)).longValue());
                    SharedPreferences preferences = MainActivity.prefs;
                    String duration = preferences.getString("subscriptionDuration_com.syrivex.crossword.anagram.subs", "");
                    Date expiryDate = duration != null ? MainActivity.getExpiryDate(duration, date) : null;
                    String expiry = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(expiryDate);
                    SharedPreferences.Editor expiryEditor = MainActivity.prefs.edit();
                    expiryEditor.putString("subscriptionExpiry_com.syrivex.crossword.anagram.subs", expiry);
                    expiryEditor.commit();
                }
                // Both lists are rebuilt even though this branch only changes the subscription
                // flag and expiry.
                if (activity.purchaseView != null) {
                    ListView proListView = activity.purchaseListView1;
                    ArrayList proItems = activity.getProItems();
                    proListView.setAdapter(new PurchaseAdapter(activity, (String[][]) proItems.toArray(new String[0][0]), MainActivity.prefs, 0));
                    ListView subscriptionListView = activity.purchaseListView2;
                    ArrayList subscriptionItems = activity.getSubscriptionItems();
                    subscriptionListView.setAdapter(new PurchaseAdapter(activity, (String[][]) subscriptionItems.toArray(new String[0][0]), MainActivity.prefs, 1));
                    return;
                }
                return;
            }
            default: {
                EditText editText = MainActivity.txt1;
                // Reset the pro flag, then set it again if the pro product is owned
                SharedPreferences.Editor resetEditor = MainActivity.prefs.edit();
                // Only the pro flag is reset here; the subscription flag and expiry are left as
                // they were.
                resetEditor.putBoolean("com.syrivex.crossword.anagram.solver.pro", false);
                resetEditor.commit();
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    List productIds = ((Purchase) it.next()).a();
                    Iterator productIterator = productIds.iterator();
                    while (productIterator.hasNext()) {
                        String productId = (String) productIterator.next();
                        // Any owned purchase that lists the pro id sets the flag back to true, so
                        // duplicates just repeat the same write.
                        if ("com.syrivex.crossword.anagram.solver.pro".equals(productId)) {
                            SharedPreferences.Editor editor = MainActivity.prefs.edit();
                            editor.putBoolean("com.syrivex.crossword.anagram.solver.pro", true);
                            editor.commit();
                        }
                    }
                }
                if (activity.purchaseView != null) {
                    ListView proListView = activity.purchaseListView1;
                    ArrayList proItems = activity.getProItems();
                    proListView.setAdapter(new PurchaseAdapter(activity, (String[][]) proItems.toArray(new String[0][0]), MainActivity.prefs, 0));
                    ListView subscriptionListView = activity.purchaseListView2;
                    ArrayList subscriptionItems = activity.getSubscriptionItems();
                    subscriptionListView.setAdapter(new PurchaseAdapter(activity, (String[][]) subscriptionItems.toArray(new String[0][0]), MainActivity.prefs, 1));
                    return;
                }
                return;
            }
        }
    }

    // Launches the review flow once the review info request has succeeded
    @Override
    public void e(n4.i_2 task) {
        // A failed review-info task does nothing; only a successful one goes on to launch the
        // flow.
        MainActivity activity = this.activity;
        if (task.d()) {
            n5.a_2 reviewInfo = (n5.a_2) task.c();
            ci0 manager = activity.reviewManager;
            EditText editText = MainActivity.txt1;
            Activity currentActivity = MainActivity.instance;
            // The review manager comes from the activity, while the launched screen is started on
            // MainActivity.instance.
            n5.b_2 info = (n5.b_2) reviewInfo;
            n4.i_2 flowTask;
            // When info.b is true, the flow task completes at once with a null result and no
            // screen is started.
            if (info.b) {
                flowTask = new n4.i_2();
                flowTask.f(null);
            } else {
                // Otherwise the confirmation intent in info.a is shown through the Play Core
                // dialog wrapper activity.
                Intent intent = new Intent(currentActivity, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", info.a);
                // Passes the current decor view's system UI visibility flags so the wrapper screen
                // can match them.
                intent.putExtra("window_flags", currentActivity.getWindow().getDecorView().getWindowSystemUiVisibility());
                n4.f completionSource = new n4.f();
                // The result receiver wraps the handler held in manager.c_2 and a completion
                // source whose task becomes flowTask.
                intent.putExtra("result_receiver", new n5.c((Handler) manager.c_2, completionSource));
                currentActivity.startActivity(intent);
                flowTask = completionSource.a;
            }
            // The success listener is attached to whichever task was chosen, the already-completed
            // one or the completion source's.
            flowTask.a(new ReviewSuccessListener());
        }
    }
}
