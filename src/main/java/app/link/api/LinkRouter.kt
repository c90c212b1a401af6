/*
 * Contract for deep-link handlers: a gate check, then the route itself.
 */
package app.link.api

import android.app.Activity

/**
 * 功能描述: 针对Deeplink的跳转
 */
interface LinkRouter {
    fun shouldRoute(controlName: String?): Boolean
    fun route(activity: Activity, value: String, extra: String?)
}
