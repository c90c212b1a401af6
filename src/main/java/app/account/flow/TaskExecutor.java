/*
 * Holds one static thread pool for background tasks. It has one core thread, up to four threads,
 * an unbounded queue and a 10-second idle timeout.
 */
package app.account.flow;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor
{
    public static ThreadPoolExecutor executor;
    public static final BlockingQueue<Runnable> taskQueue;
    
    static {
        taskQueue = new LinkedBlockingQueue<Runnable>();
        // With an unbounded queue, ThreadPoolExecutor never grows past its one core thread. Extra
        // tasks wait in the queue instead of starting threads two to four.
        TaskExecutor.executor = new ThreadPoolExecutor(1, 4, 10L, TimeUnit.SECONDS, TaskExecutor.taskQueue, new TaskThreadFactory());
        // With core timeout on, the pool can drop to zero threads after 10 idle seconds and starts
        // a new thread for the next task.
        TaskExecutor.executor.allowCoreThreadTimeOut(true);
    }
    
    private TaskExecutor() {
    }
}
