/*
 * On confirm, asks TopActivityHelper to request the permission for whatever activity is on top.
 */
package app.ui.team.callbacks

import app.dialog.listener.ConfirmCallback
import app.download.permission.helper.TopActivityHelper
import com.blankj.utilcode.util.ActivityUtils

class TopActivityPermissionCallback : ConfirmCallback {
    override fun onConfirm(text: String?) {
        TopActivityHelper.requestPermission(ActivityUtils.getTopActivity())
    }
}
