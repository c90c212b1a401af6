/*
 * Keeps a volatile snapshot stack element that the crash handlers append to the end of an uncaught
 * throwable's stack trace and to each cause's trace. handleUncaught appends only when the caller
 * is the current default handler. appendElement skips a throwable whose trace already ends with
 * that same element instance, so repeated passes add it once.
 */
package app.crash;

import java.util.Arrays;

public final class StackTraceUtil {

    /**
     * 快照：要追加到异常堆栈尾部的堆栈元素
     */
    public static volatile StackTraceElement lastElement;
    public static volatile boolean enabled = false;

    /**
     * 把快照追加到异常堆栈尾部，仅当传入的 handler 是当前默认 handler 时才追加。
     */
    public static Throwable handleUncaught(Thread.UncaughtExceptionHandler uncaughtExceptionHandler, Throwable tr) {
        // Read once into a local so the null check and the append use the same value even if
        // another thread changes the snapshot.
        StackTraceElement snap = lastElement;
        if (snap != null && tr != null) {
            Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
            if (currentHandler == uncaughtExceptionHandler) {
                appendElement(tr, snap);
            }
        }
        return tr;
    }

    public static void appendElement(Throwable tr, StackTraceElement element) {
        try {
            StackTraceElement[] stackTrace = tr.getStackTrace();
            if (stackTrace != null) {
                // 如果末尾已经是同一个快照，就不再添加
                int len = stackTrace.length;
                // Compared by reference, so an equal but distinct element is still appended.
                if (stackTrace.length != 0 && stackTrace[len - 1] == element) {
                    return;
                }
                stackTrace = Arrays.copyOf(stackTrace, len + 1);
                stackTrace[len] = element;
                tr.setStackTrace(stackTrace);

            } else {
                tr.setStackTrace(new StackTraceElement[]{element});
            }

            // 处理 cause 链
            final Throwable cause = tr.getCause();
            if (cause != null) {
                // A cyclic cause chain stops when it reaches a throwable whose trace already ends
                // with the element, because of the check above.
                appendElement(cause, element);
            }

        } catch (Exception ignore) {
        }
    }

}
