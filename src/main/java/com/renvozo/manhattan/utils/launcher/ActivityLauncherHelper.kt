package com.renvozo.manhattan.utils.launcher

import android.app.Activity
import app.core.common.account.share.wechat.WeChatShareHelper

/** Opens other apps from the program's screens. */
object ActivityLauncherHelper {

    /** Starts WeChat; does nothing when it is not installed. */
    @JvmStatic
    fun openWeChat(activity: Activity) = WeChatShareHelper.share(activity)
}
