package com.renvozo.manhattan.ui.setting

import android.app.Activity
import app.clipboard.ToastUtils
import com.blankj.utilcode.util.ImageUtils
import com.renvozo.libmtsns.Tencent.PlatformTencent
import com.renvozo.libmtsns.Weixin.PlatformWeixin
import com.renvozo.manhattan.R
import com.renvozo.manhattan.widget.dialog.GeneralOptionsBottomDialog
import common.core.base.config.web.WebConfig
import share.core.ShareHandlers
import share.core.model.ErrorMessage
import share.core.platform.PlatformHandler
import share.core.platform.SnsListener

/**
 * "Recommend to friends" in the settings: the app's page goes as a link through the share SDK to the picked target
 * (0 WeChat, 1 WeChat Moments, 2 QQ); each target's answer (shared, failed, not installed) is shown.
 */
class RecommendShareListener(private val activity: Activity) : GeneralOptionsBottomDialog.ItemClickListener {

    override fun onItemClick(position: Int) {
        val title = activity.getString(R.string.app_name)
        if (position == 2) {
            val platform = ShareHandlers.getHandler(activity, PlatformTencent::class.java) as PlatformTencent
            platform.listener = ShareCallback()
            platform.shareLink(PlatformTencent.ShareLinkParams().also {
                it.url = WebConfig.baseUrl()
                it.title = title
                it.subTitle = SUBTITLE
                it.appName = title
            })
        } else {
            val platform = ShareHandlers.getHandler(activity, PlatformWeixin::class.java) as PlatformWeixin
            platform.listener = ShareCallback()
            platform.handleRequest(PlatformWeixin.WebpageRequest().also {
                it.url = WebConfig.baseUrl()
                it.title = title
                it.content = SUBTITLE
                it.timeline = position == 1
                it.thumbnail = ImageUtils.getBitmap(R.mipmap.ic_launcher)
            })
        }
    }

    /** Shows what the target answered (its start notice has no message, so it shows nothing). */
    private class ShareCallback : SnsListener {
        override fun onCancel(platform: PlatformHandler, action: Int) {}

        override fun onComplete(platform: PlatformHandler, action: Int, errMsg: ErrorMessage?, args: Array<out Any?>?) =
            ToastUtils.show(errMsg?.message)
    }

    private companion object {
        const val SUBTITLE = "分享聊天记录的社区"
    }
}
