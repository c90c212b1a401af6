package analytics.dispatch;

import androidx.annotation.AnyThread;
import androidx.annotation.WorkerThread;

/**
 * 初始化接口方法
 */
public interface Initializable {

    /**
     * 初始化方法
     */
    @WorkerThread
    void initialize();

    /**
     * 是否已初始化
     *
     * @return True-是， false-否
     */
    @AnyThread
    boolean isInitialized();
}
