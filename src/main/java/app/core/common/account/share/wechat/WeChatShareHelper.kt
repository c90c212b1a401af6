package app.core.common.account.share.wechat

import android.app.Activity
import com.blankj.utilcode.util.AppUtils

/**
 * Sharing to WeChat hands no content over: the text to share is already on the clipboard, and this
 * only opens WeChat so the user can paste it. Nothing happens when WeChat is not installed.
 */
object WeChatShareHelper {

    private const val WECHAT_PACKAGE = "com.tencent.mm"

    @JvmStatic
    fun share(activity: Activity?) {
        if (activity == null || !AppUtils.isAppInstalled(WECHAT_PACKAGE)) {
            return
        }
        AppUtils.launchApp(WECHAT_PACKAGE)
    }
}
