/*
 * When confirmed, opens the system app details settings page for this app, where permissions can
 * be changed, and reports back to the fragment with request code 2001.
 */
package app.emoji.ui

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.dialog.listener.ConfirmCallback
import com.blankj.utilcode.util.AppUtils
import com.renvozo.groupdating.ui.emoji.EmojiPagerFragment

class PermissionSettingsCallback(private val fragment: EmojiPagerFragment) : ConfirmCallback {
    override fun onConfirm(value: String?) {
        fragment.startActivityForResult(
            Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                data =
                    Uri.parse("package:${AppUtils.getAppPackageName()}")
            }, 2001
        )
    }

}
