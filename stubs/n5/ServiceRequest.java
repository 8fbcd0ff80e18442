// Stand-in for Play Core's service requests: kind 1 connects (at once here) and runs the next request;
// kind 0 asks the ReviewService for review info and completes the source with it.
package n5;

import n4.ResultSource;

public final class ServiceRequest implements Runnable {
    private final Object owner;
    private final ResultSource source;
    private final Object next;
    private final int kind;

    public ServiceRequest(Object owner, ResultSource source, Object next, int kind) {
        this.owner = owner;
        this.source = source;
        this.next = next;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            ((Runnable) next).run();
        } else {
            source.result.f(((ReviewService) owner).requestInfo());
        }
    }
}
