// Stand-in for Play's Task: a result or an error; listeners (a, addOnSuccessListener) run once it is complete.
package n4;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.functions.Function1;

/**
 * A completable task whose listeners run on the thread that completes it or adds them, unlike
 * Play's Task, which runs them on the main thread.
 */
public class i_2 {
    private boolean done;
    private Object result;
    private Exception error;
    private final List<b_2> listeners = new ArrayList<>();

    public i_2 a(b_2 listener) {
        synchronized (this) {
            if (!done) {
                listeners.add(listener);
                return this;
            }
        }
        listener.e(this);
        return this;
    }

    public i_2 addOnSuccessListener(Function1<Object, Object> listener) {
        return a(task -> {
            if (task.d()) listener.invoke(task.c());
        });
    }

    public synchronized Exception b() { return error; }

    public synchronized Object c() {
        if (!done) throw new IllegalStateException("Task is not yet complete");
        if (error != null) throw new RuntimeException(error);
        return result;
    }

    public synchronized boolean d() { return done && error == null; }

    public void f(Object value) { finish(value, null); }

    public void setError(Exception exception) { finish(null, exception); }

    private void finish(Object value, Exception exception) {
        List<b_2> waiting;
        synchronized (this) {
            if (done) throw new IllegalStateException("Task is already complete");
            done = true;
            result = value;
            error = exception;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (b_2 listener : waiting) listener.e(this);
    }
}
