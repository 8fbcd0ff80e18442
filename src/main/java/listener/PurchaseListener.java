/*
 * Receives the reply to a purchase acknowledgement. When the result's b field is not 0, it logs
 * the result and changes nothing. On 0 it puts acknowledged = true on the purchase and logs
 * success.
 */
package listener;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.syrivex.crossword.anagram.solver.MainActivity;

import org.json.JSONException;

/** The answer to a purchase acknowledgement: on OK the purchase is marked acknowledged. */
public final class PurchaseListener implements d2.a_2.AcknowledgeResponse {
    public final int kind;
    public final Purchase purchase;
    public final MainActivity activity;

    public PurchaseListener(int kind, Purchase purchase, MainActivity activity) {
        this.kind = kind;
        this.purchase = purchase;
        this.activity = activity;
    }

    @Override
    public void a(d2.d_2 result) {
        if (result.b != 0) {
            Log.d("TAG", "Acknowledge failed: " + result);
            return;
        }
        try {
            purchase.c.put("acknowledged", true);
        } catch (JSONException e) {
            // The JSONException is rethrown unchecked, so a failed put ends the callback instead
            // of logging success.
            throw new IllegalStateException(e);
        }
        Log.d("TAG", "Purchase acknowledged");
    }
}
