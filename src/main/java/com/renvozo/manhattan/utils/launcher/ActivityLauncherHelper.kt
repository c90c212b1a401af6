package com.renvozo.manhattan.utils.launcher

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils

/** Opens other apps from the program's screens. */
object ActivityLauncherHelper {

    private const val WECHAT = "com.tencent.mm"

    /** Starts WeChat at its launcher screen; does nothing when it is not installed. */
    @JvmStatic
    fun openWeChat(activity: Activity) {
        if (!AppUtils.isAppInstalled(WECHAT)) {
            return
        }
        val intent = Intent(Intent.ACTION_MAIN)
        intent.component = ComponentName(WECHAT, ActivityUtils.getLauncherActivity(WECHAT))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(intent)
    }
}
