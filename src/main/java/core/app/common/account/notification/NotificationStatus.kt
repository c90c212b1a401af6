package core.app.common.account.notification

import app.analytics.AnalyticsFacade
import analytics.observer.event.EventSpec

/** Reports whether the user lets the app post notifications. */
object NotificationStatus {

    @JvmStatic
    fun report(enabled: Boolean) {
        AnalyticsFacade.trackEvent("notification_status", EventSpec.Rule("status", if (enabled) "1" else "0"))
    }
}
