/*
 * Queues request JSON builders, with a byte budget in limit and a running total in size. The lock
 * is static, so every instance shares it; while holding it, drain copies the queue, clears it and
 * sets size back to zero.
 */
package app.netstat;

import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

public class PendingBuffer {
    public static final ReentrantLock lock = new ReentrantLock();
    public static long counter = 0;
    public long limit = 2 * 1024 * 1024;
    public long size = 0;
    public LinkedList<RequestJsonBuilder> items = new LinkedList<>();

    public PendingBuffer(long lm) {
        limit = lm;
    }

    public LinkedList<RequestJsonBuilder> drain() {
        lock.lock();
        try {
            LinkedList<RequestJsonBuilder> tmp = new LinkedList<>(items);
            items.clear();
            size = 0;
            return tmp;
        } finally {
            lock.unlock();
        }
    }
}
