package app.download.permission.helper

import android.app.Activity
import android.content.Intent
import android.provider.Settings

/**
 * Opens the system notification settings of this app from the given activity, so the user can
 * turn push messages on.
 */
object TopActivityHelper {

    fun requestPermission(activity: Activity?) {
        activity ?: return
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        activity.startActivity(intent)
    }
}
