/*
 * Holds a shared static executor field and a thread factory that names each thread and resets it
 * to non-daemon, normal priority.
 */
package app.device;

import app.util.StringHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**apm线程池类**/
public class ThreadPools {

    public static ExecutorService executor;

    /**线程工厂类*/
    public static class ApmThreadFactory implements ThreadFactory {
        /**
         * Static, so every factory instance shares it, and it advances on each new thread rather
         * than once per pool.
         */
        public static final AtomicInteger poolNumber = new AtomicInteger(1);//全局计数
        public final AtomicInteger threadNumber = new AtomicInteger(1);//线程id

        /**
         * 新线程
         */
        @Override
        public Thread newThread(Runnable r) {
            // Both counters advance on every call, so the first two threads ever made by one fresh
            // factory are named apm-1-thread-1 and apm-2-thread-2.
            StringBuffer sb = StringHelper.newStringBufferFrom("apm-").append(String.valueOf(poolNumber.getAndIncrement())).append("-thread-").append(String.valueOf(threadNumber.getAndIncrement()));
            Thread t = new Thread(r, sb.toString());
            // A new thread inherits daemon status and priority from the thread creating it, so
            // both are reset here.
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }


}
