package com.renvozo.manhattan.ui.setting

import android.app.Activity
import app.core.common.account.share.wechat.WeChatShareHelper
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.renvozo.manhattan.widget.dialog.GeneralOptionsBottomDialog
import common.core.base.config.web.WebConfig

/**
 * "Recommend to friends" in the settings: the app's page goes on the clipboard, then the picked target opens
 * (0 WeChat, 1 WeChat Moments, 2 QQ) for the user to paste it.
 */
class RecommendShareListener(private val activity: Activity) : GeneralOptionsBottomDialog.ItemClickListener {

    override fun onItemClick(position: Int) {
        ClipboardUtils.copyText(WebConfig.baseUrl())
        if (position == 2) {
            if (AppUtils.isAppInstalled(QQ_PACKAGE)) AppUtils.launchApp(QQ_PACKAGE)
        } else {
            WeChatShareHelper.share(activity)
        }
    }

    private companion object {
        const val QQ_PACKAGE = "com.tencent.mobileqq"
    }
}
