package app.match.callback

import app.dialog.listener.ConfirmCallback
import app.download.permission.share.WeChatShareHelper

class TopActivityGuideCallback : ConfirmCallback {
    /**
     * The holder text is ignored; every confirm starts a WeChat share.
     */
    override fun onConfirm(holder: String?) {
        WeChatShareHelper.share(i.g.a.a.a.d())
    }
}
