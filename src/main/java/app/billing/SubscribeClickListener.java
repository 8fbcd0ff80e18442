/*
 * Handles a tap on the subscribe button of a PurchaseAdapter subscription row. An active
 * subscription, judged by the stored flag and the dates captured when the row was built, only
 * raises an alert. Otherwise, when the device is online, the tap starts a product details query
 * for the subscription through the billing client of MainActivity.instance; when offline it shows
 * a connection alert.
 */
package app.billing;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.internal.ads.j3_2;
import com.google.android.gms.internal.ads.qg;
import com.syrivex.crossword.anagram.solver.MainActivity;
import com.syrivex.crossword.anagram.solver.R;

import d2.ProductQueryParams;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import util.AppContext;

import java.util.ArrayList;
import java.util.Date;

public final class SubscribeClickListener implements View.OnClickListener {
    public final PurchaseAdapter adapter;
    /**
     * The time captured when the row was built, not at the click.
     */
    public final Ref.ObjectRef now;
    /**
     * The parsed subscription expiry from prefs, shared with the row's label check.
     */
    public final Ref.ObjectRef expiry;

    public SubscribeClickListener(PurchaseAdapter adapter, Ref.ObjectRef now, Ref.ObjectRef expiry) {
        this.adapter = adapter;
        this.now = now;
        this.expiry = expiry;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        final Ref.ObjectRef now = this.now;
        final Ref.ObjectRef expiry = this.expiry;

        final EditText editText = MainActivity.txt1;
        // Same test as the row label: the flag is set and now is strictly before the expiry.
        if (adapter.prefs.getBoolean("com.syrivex.crossword.anagram.subs", false) &&
                (((Date) now.element).getTime() < ((Date) expiry.element).getTime())) {
            j3_2 alertDialogBuilder = new j3_2(adapter.getContext());
            e.b_2 params = (e.b_2) alertDialogBuilder.b;
            params.d = params.a.getText(R.string.alert);
            params.f = params.a.getText(R.string.product_already);
            alertDialogBuilder.i(new DialogClickListener(2));
            final Dialog dialog = alertDialogBuilder.h();
            // setCancelable(false) blocks dismissal by the back button or by taps outside the
            // dialog.
            dialog.setCancelable(false);
            dialog.show();
        } else {
            final Context context1 = adapter.getContext();
            Intrinsics.checkNotNullExpressionValue(context1, "context");
            // The connectivity check runs before any billing call, so an offline tap never reaches
            // the billing client.
            if (AppContext.isOnline(context1)) {

                final MainActivity activity = MainActivity.instance;

                // Create a new ArrayList.
                final ArrayList list = new ArrayList();

                // Describe the subscription product to query.
                final qg product = new qg();
                product.a = "com.syrivex.crossword.anagram.subs";
                product.b = "subs";
                list.add(product.a());

                // The product id is recorded on the activity before the query starts, so it is
                // already set when BillingListener kind 6 receives the details.
                activity.pendingProductId = "com.syrivex.crossword.anagram.subs";

                // Collect the products for the details query.
                final ProductQueryParams queryBuilder = new ProductQueryParams();
                queryBuilder.setProducts(list);

                // Build the product details query.
                final ProductQueryParams queryParams = new ProductQueryParams(queryBuilder);

                // This uses MainActivity.instance, not the adapter's context, so that instance
                // must be set when the button is tapped.
                activity.getBillingClient().queryProductDetails(queryParams, new BillingListener(activity, 6));
            } else {
                j3_2 alertDialogBuilder = new j3_2(adapter.getContext());
                e.b_2 params = (e.b_2) alertDialogBuilder.b;
                params.d = params.a.getText(R.string.alert);
                params.f = params.a.getText(R.string.internet_connection);
                alertDialogBuilder.i(new DialogClickListener(2));
                final Dialog dialog = alertDialogBuilder.h();
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }
}
