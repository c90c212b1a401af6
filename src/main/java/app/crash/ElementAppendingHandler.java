/*
 * Wraps another uncaught-exception handler and, before forwarding to it, asks StackTraceUtil to
 * append the snapshot element, which happens only while this wrapper is the current default
 * handler.
 */
package app.crash;

/**
 * 包装原有 handler：当自身是默认 handler 时给异常追加快照堆栈元素，再交给原 handler 处理。
 */
public final class ElementAppendingHandler implements Thread.UncaughtExceptionHandler {

    /**
     * 被包装的原 handler
     */
    public final Thread.UncaughtExceptionHandler delegate;

    public ElementAppendingHandler(Thread.UncaughtExceptionHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable tr) {

        // Runs before delegation so the wrapped handler already sees the appended element.
        StackTraceUtil.handleUncaught(this, tr);

        // 交给原 handler 处理
        if (delegate != null) {
            delegate.uncaughtException(thread, tr);
        }
    }
}
