package lib.base.app.util.stat

import app.analytics.AnalyticsFacade
import analytics.observer.event.EventSpec

/** Analytics reports of the create flow. */
object TrackingHelper {

    /** A user's report that the text read from the screenshots is wrong; type tells where it came from. */
    fun reportOcrError(text: String, type: String) {
        AnalyticsFacade.trackEvent("ocr_error", EventSpec.Rule("text", text), EventSpec.Rule("type", type))
    }
}
