/*
 * Supplies one shared background executor sized from the processor count; the queue, thread
 * factory and executor are static and built once when the class loads.
 */
package sdk.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPool {

    public final static int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * The core size is cpuCount minus one, clamped to 2..4: 8 processors give min(7, 4) = 4, and 2
     * processors give max(2, 1) = 2.
     */
    public final static int corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4));
    /**
     * 8 processors allow at most 17 threads.
     */
    public final static int maxPoolSize = cpuCount * 2 + 1;

    static {
        new Handler(Looper.getMainLooper());
    }

    /**
     * Threads beyond the core size start only when these 128 slots are full; once the slots and
     * all maxPoolSize threads are busy, further tasks are rejected with RejectedExecutionException
     * under the default policy.
     */
    public static BlockingQueue<Runnable> workQueue = new LinkedBlockingDeque<>(128);
    public static ThreadFactory threadFactory = new ThreadFactory() {

        public final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable r) {
            // Threads are numbered from 1, giving names such as MTGAME-[1]-.
            return new Thread(r, "MTGAME-[" + threadCounter.getAndIncrement() + "]-");
        }
    };

    /**
     * Must stay below workQueue and threadFactory: static fields initialize in order, and the
     * executor constructor throws on a null queue or factory.
     */
    public final static Executor executor = createDefaultExecutor();

    private static Executor createDefaultExecutor() {
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                corePoolSize,
                maxPoolSize,
                30L, TimeUnit.SECONDS,
                workQueue,
                threadFactory);
        // Idle core threads also end after 30 seconds, so the pool can shrink to no threads.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        return threadPoolExecutor;
    }
}
