// Stand-in for Play Billing's PURCHASES_UPDATED receiver: c registered, d its holder; nothing sends to it here.
package d2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.google.android.gms.internal.ads.ci0;
import com.google.android.gms.internal.play_billing.n_2;

public final class m_2 extends BroadcastReceiver {
    public boolean c;
    public ci0 d;

    @Override
    public void onReceive(Context context, Intent intent) {
        n_2.d("BillingClient", "Broadcast ignored: " + intent.getAction());
    }
}
