/*
 * Acquiring and immediately releasing lock makes the caller wait until any thread currently
 * holding it leaves its synchronized block.
 */
package app.sync;

/** 持有一把锁；runSynchronized 只获取该锁并立即释放。 */
public class LockHolder {
    public final Object lock = new Object();

    public void runSynchronized() {
        synchronized (lock) {
        }
    }
}
