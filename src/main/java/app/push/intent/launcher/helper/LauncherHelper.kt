package app.push.intent.launcher.helper

import android.app.Activity
import android.os.Bundle

/**
 * Set by the program on IntentHandleActivity: which pages may open a pending push or scheme link,
 * and how its URL is opened.
 */
interface LauncherHelper {
    fun shouldHandle(pageName: String): Boolean

    fun handle(activity: Activity, url: String?, extras: Bundle?)
}
