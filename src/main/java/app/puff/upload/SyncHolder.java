package app.puff.upload;

import java.util.concurrent.atomic.AtomicReference;

public class SyncHolder<T> {

    public static final class Marker {
    }

    /**
     * Shared monitor; the atomic slot holds one pending upload reference at a time.
     */
    public final Object lock = new Object();

    public AtomicReference<Object> pendingUpload = new AtomicReference<>();
}
