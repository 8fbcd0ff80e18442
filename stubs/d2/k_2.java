// Stand-in for Play Billing's service connection: a bound service makes the client ready and tells the state listener.
package d2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import com.google.android.gms.internal.play_billing.n_2;

public final class k_2 implements ServiceConnection {
    private final a_2 client;
    private final a_2.StateListener listener;

    public k_2(a_2 client, a_2.StateListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        n_2.d("BillingClient", "Billing service connected.");
        client.a = 2;
        client.l = true;
        listener.p(l_2.i);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        n_2.e("BillingClient", "Billing service disconnected.");
        client.a = 0;
        client.l = false;
    }
}
