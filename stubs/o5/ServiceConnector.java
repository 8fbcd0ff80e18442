// Stand-in for Play Core's service connector: the pending requests, their count, and the Handler they run on.
package o5;

import android.os.Handler;
import android.os.Looper;
import c3.PlayLogger;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class ServiceConnector {
    public final Object lock = new Object();
    public final List pendingSources = new ArrayList();
    public final AtomicInteger connectionCount = new AtomicInteger();
    public final PlayLogger logger;
    private Handler handler;

    public ServiceConnector(PlayLogger logger) { this.logger = logger; }

    public synchronized Handler getHandler() {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        return handler;
    }
}
