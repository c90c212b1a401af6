/*
 * On confirm, opens the system app-details settings screen for this app's package, started for a
 * result so the activity gets it back under request code 2001.
 */
package app.profile.edit

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.dialog.listener.ConfirmCallback
import com.renvozo.groupdating.ui.profile.edit.ProfileEditActivity

class AppSettingsCallback(private val activity: ProfileEditActivity) : ConfirmCallback {

    override fun onConfirm(text: String?) {
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:" + com.blankj.utilcode.util.AppUtils.getAppPackageName())
        )
        activity.startActivityForResult(intent, 2001)
    }
}
