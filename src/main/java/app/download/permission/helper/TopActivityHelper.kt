package app.download.permission.helper

import android.app.Activity
import android.content.Intent
import android.provider.Settings

/**
 * Opens the notification settings of this app from the given (top) activity.
 */
object TopActivityHelper {
    fun requestPermission(activity: Activity) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        activity.startActivity(intent)
    }
}
