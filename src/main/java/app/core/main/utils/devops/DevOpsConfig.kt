package app.core.main.utils.devops

import com.blankj.utilcode.util.SPUtils

/**
 * Debug-panel settings read back by the panel: the HTTP trace switch its OkHttpLogListener writes.
 */
object DevOpsConfig {

    fun isOkhttpLogEnabled(): Boolean = SPUtils.getInstance().getBoolean("log_enable_okhttp_trace", false)
}
