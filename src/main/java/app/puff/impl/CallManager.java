/*
 * Routes upload calls to one Dispatcher per tag, and all Dispatchers share a single thread pool.
 * enqueue finds or creates the tag's Dispatcher under this object's lock, then asks it to run the
 * call at once or park it in its ready queue. Each Dispatcher calls checkAllFinished when a call
 * ends with nothing waiting. Once every Dispatcher's queues are empty, the Cronet engine is shut
 * down.
 */
package app.puff.impl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.log.PuffLog;
import net.fenbevio.CronetManager;
import okhttp3.internal.Util;

/***********************************************************************************************************************
 * CallManager
 *
 * description: 管理多线程任务执行类
 * 并在每一次任务完成后检查是否所有任务执行完毕
 *
 * HashMap<String, Dispatcher> callsByTag
 *
 **********************************************************************************************************************/

public class CallManager implements Dispatcher.DispatcherListener {
    /**
     * Created lazily by the PuffClient constructor with double-checked locking and shared by all
     * clients.
     */
    public static volatile CallManager instance;
    // one Dispatcher per tag
    public final HashMap<String, Dispatcher> callsByTag = new HashMap<>();

    /**
     * 多线程执行线程 空闲超时时间为60s
     */
    public final ExecutorService executor = new ThreadPoolExecutor(1, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(), Util.threadFactory("Puff-thread", false));

    /**
     * 提交一个上传任务
     */
    public void enqueue(PuffCall call, String tag) {
        // The map is only read inside the lock, which also keeps two threads from creating
        // two dispatchers for one tag.
        Dispatcher dispatcher = null;

        //如果queue对不上，则创建Dispatcher,用key唯一标识
        if (dispatcher == null) {
            synchronized (this) {
                dispatcher = callsByTag.get(tag);
                if (dispatcher == null) {
                    // The concurrency limit comes from the first call that uses this tag, so later
                    // calls with other configs reuse that limit.
                    dispatcher = new Dispatcher(executor, call.client.config.maxRunningCalls, this);
                    callsByTag.put(tag, dispatcher);
                }
            }
        }

        //尝试执行，没执行成功则放入等待队列
        if (!dispatcher.tryExecute(call)) {
            // Locks the dispatcher, the same monitor its synchronized methods use, so the ready
            // queue is not changed while onCallFinished reads it.
            synchronized (dispatcher) {
                if (!dispatcher.readyCalls.contains(call))
                    dispatcher.readyCalls.add(call);
            }
        }
    }


    /**
     * Holds this object's lock while scanning so no dispatcher is added mid-scan. An empty map
     * counts as all done. For example, tags A (0 running, 0 ready) and B (1 running) give false
     * and nothing happens.
     */
    public void checkAllFinished() {
        boolean queueAllDone = true;
        synchronized (this) {
            for (String key : callsByTag.keySet()) {
                Dispatcher dispatcher = callsByTag.get(key);
                // A dispatcher counts as busy if either queue holds a call.
                if (!(dispatcher.runningCalls.isEmpty() && dispatcher.readyCalls.isEmpty())) {
                    queueAllDone = false;
                    break;
                }
            }
        }
        //所有的任务都结束了
        if (queueAllDone) {
            PuffLog.debug("onAllPuffAllFinished");
            CronetManager.shutdownEngine();
        }
    }
}
