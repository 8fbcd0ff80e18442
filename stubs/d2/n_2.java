// Stand-in for Play Billing's acknowledge call: acknowledges the token in the client's store and tells the listener.
package d2;

import c3.f0_2;
import java.util.concurrent.Callable;

public final class n_2 implements Callable {
    private final a_2 client;
    private final f0_2 params;
    private final a_2.AcknowledgeResponse listener;

    public n_2(a_2 client, f0_2 params, a_2.AcknowledgeResponse listener, int kind) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Object call() {
        listener.a(client.acknowledge(params.b));
        return null;
    }
}
