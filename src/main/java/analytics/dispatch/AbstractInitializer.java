/*
 * Gives initializers a one-shot CountDownLatch: initialize releases it, and awaitInitialization
 * blocks callers until that happens unless the subclass's isInitialized already reports true.
 */
package analytics.dispatch;

import java.util.concurrent.CountDownLatch;

import logging.LogUtils;

/**
 * 抽象初始化器
 */
public abstract class AbstractInitializer implements Initializable {

    /**
     * 计数器
     * <p>
     * 用于验证初始化
     */
    public CountDownLatch latch = new CountDownLatch(1);

    @Override
    public void initialize() {
        // The count starts at one, so the first call releases all waiters and later calls change
        // nothing.
        latch.countDown();
    }

    /**
     * awai当前初始化
     */
    public void awaitInitialization() {

        if (isInitialized()) {
            return;
        }
        String sameClassName = getClass().getName();
        LogUtils.infoFormat("InitializerChecker", "Current %s not initialization.", sameClassName);
        try {
            latch.await();
        } catch (InterruptedException e) {
            LogUtils.infoFormat("InitializerChecker", "Await %s initialization error.", sameClassName);
            throw new IllegalAccessError("You need call startInitialization() method. " + sameClassName);
        }
    }
}
