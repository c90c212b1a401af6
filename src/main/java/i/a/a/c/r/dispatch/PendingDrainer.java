package i.a.a.c.r.dispatch;

/**
 * Implemented by buffers that replay their queued tasks into a live dispatcher.
 */
public interface PendingDrainer {
    void drainTo(Dispatcher target);
}
