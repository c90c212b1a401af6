/*
 * When the user confirms, shares through the WeChat helper from whichever activity is currently on
 * top, ignoring the confirmed text.
 */
package app.match.callback

import app.dialog.listener.ConfirmCallback
import app.core.common.account.share.wechat.WeChatShareHelper
import com.blankj.utilcode.util.ActivityUtils

class TopActivityGuideCallback : ConfirmCallback {
    override fun onConfirm(holder: String?) {
        WeChatShareHelper.share(ActivityUtils.getTopActivity())
    }
}
