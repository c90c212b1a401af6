package app.account.flow;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the account task threads ("AccountSdkTask-n") so they can be told apart.
 */
public final class TaskThreadFactory implements ThreadFactory {

    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "AccountSdkTask-" + count.incrementAndGet());
    }
}
