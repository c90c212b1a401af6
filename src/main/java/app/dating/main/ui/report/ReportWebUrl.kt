package app.dating.main.ui.report

import app.transfer.config.ServerEnv

/**
 * Address of the H5 page where a user reports another user; the page reads uid, contentId and
 * contentType from the query.
 */
object ReportWebUrl {
    fun reportWebUrl(): String = ServerEnv.getHost() + "/report.html"
}
