/*
 * Turns a throwable's full stack trace into text and reports it as an error-level entry through
 * AccountLogReport, tagged with the caller's path and sense.
 */
package app.account.flow

import android.app.Application
import com.renvozo.library.account.open.AccountLogReport
import java.io.PrintWriter
import java.io.StringWriter
import kotlin.jvm.JvmStatic

object LogReporter {
    /**
     * 上报错误日志，包名为 com.mt.mtxx.mtxx 时不上报
     */
    @JvmStatic
    fun reportError(application: Application, path: String, sense: AccountLogReport.Sense, throwable: Throwable) {
        // Reporting is skipped when the application's package name equals this exact string; every
        // other package reports.
        if (application.packageName == "com.mt.mtxx.mtxx") {
            return
        }

        // printStackTrace into a StringWriter yields the trace, causes included, as one string for
        // the ERROR_INFO field.
        val sw = StringWriter()

        throwable.printStackTrace(PrintWriter(sw))

        AccountLogReport.report(
            AccountLogReport.Level.E,
            sense,
            AccountLogReport.Field.ERROR_INFO,
            path,
            sw.toString()
        )
    }
}
