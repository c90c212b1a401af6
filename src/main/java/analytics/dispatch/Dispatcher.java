package analytics.dispatch;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

/**
 * The posting contract shared by the buffer and the Handler executor. Delays are in milliseconds
 * and must be zero or more.
 */
public interface Dispatcher {

    /**
     * 调用置顶
     *
     * @param runnable Runnable 任务
     */
    void postAtFront(@NonNull final Runnable runnable);

    /**
     * 延迟执行
     *
     * @param runnable    Runnable 任务
     * @param delay 延迟
     */
    void postDelayed(@NonNull final Runnable runnable, @IntRange(from = 0) long delay);

    /**
     * 添加任务
     *
     * @param runnable Runnable 任务
     */
    void post(@NonNull final Runnable runnable);

    /**
     * 移除任务
     *
     * @param runnable Runnable 任务
     */
    void remove(@NonNull final Runnable runnable);
}
