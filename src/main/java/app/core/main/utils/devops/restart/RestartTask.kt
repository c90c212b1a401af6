package app.core.main.utils.devops.restart

import com.blankj.utilcode.util.AppUtils

/**
 * Restarts the app so that the settings the debug panel saved are read from the start.
 */
object RestartTask : Runnable {

    override fun run() {
        AppUtils.relaunchApp(true)
    }
}
