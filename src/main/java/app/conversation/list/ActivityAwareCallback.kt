/*
 * On confirm, has TopActivityHelper request permission from whichever activity is on top at that
 * moment.
 */
package app.conversation.list

import app.download.permission.helper.TopActivityHelper
import app.dialog.listener.ConfirmCallback
import com.blankj.utilcode.util.ActivityUtils

class ActivityAwareCallback: ConfirmCallback {
    override fun onConfirm(value: String?) {
        TopActivityHelper.requestPermission(ActivityUtils.getTopActivity())
    }
}
