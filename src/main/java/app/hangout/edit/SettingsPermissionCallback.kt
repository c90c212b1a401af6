/*
 * Confirm callback that ignores its content and launches the settings intent from the edit
 * fragment, which receives the return under request code 2001. The data URI has the form
 * package:<name>, with the name read at call time.
 */
package app.hangout.edit

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.dialog.listener.ConfirmCallback
import com.renvozo.groupdating.ui.hangout.edit.HangoutEditFragment
import com.blankj.utilcode.util.AppUtils

class SettingsPermissionCallback(val fragment: HangoutEditFragment) : ConfirmCallback {
    override fun onConfirm(content: String?) {
        // Opens the system details page of this app
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.parse("package:${AppUtils.getAppPackageName()}")
        fragment.startActivityForResult(intent, 2001)
    }
}
