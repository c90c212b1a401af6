/*
 * Serves as a permission prompt's confirm action. It opens this app's details page in system
 * settings from the upload dialog and starts it for a result under request code 2001.
 */
package app.ui.profile.dialog

import android.content.Intent
import android.net.Uri
import app.dialog.listener.ConfirmCallback
import com.blankj.utilcode.util.AppUtils
import com.renvozo.groupdating.ui.profile.UploadImageDialog

/**
 * 权限检查回调
 */
class UploadImagePermissionCallback(
    private val dialog: UploadImageDialog
) : ConfirmCallback {

    override fun onConfirm(text: String?) {
        val intent = Intent()
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.data = Uri.parse("package:" + AppUtils.getAppPackageName())
        dialog.startActivityForResult(intent, 2001)
    }

}
