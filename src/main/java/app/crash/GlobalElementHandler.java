/*
 * Wraps another uncaught-exception handler and, whenever StackTraceUtil holds a snapshot and the
 * throwable is non-null, appends that element to the throwable and its causes without checking
 * which handler is the default, then forwards to the wrapped handler.
 */
package app.crash;

/**
 * 包装原有 handler：给异常追加快照堆栈元素，再交给原 handler 处理。
 */

public final class GlobalElementHandler implements Thread.UncaughtExceptionHandler {

    /**
     * 被包装的原 handler
     */
    public final Thread.UncaughtExceptionHandler delegate;

    public GlobalElementHandler(Thread.UncaughtExceptionHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable tr) {

        // 1. 读取 StackTraceUtil 中的快照并追加到异常堆栈
        if (StackTraceUtil.lastElement != null && tr != null) {
            StackTraceUtil.appendElement(tr, StackTraceUtil.lastElement);
        }

        // 2. 交给原 handler 处理
        if (delegate != null) {
            // With a null delegate the throwable is only annotated and not reported any further.
            delegate.uncaughtException(thread, tr);
        }
    }
}
