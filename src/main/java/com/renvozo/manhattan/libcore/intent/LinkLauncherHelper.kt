package com.renvozo.manhattan.libcore.intent

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import app.push.intent.launcher.helper.LauncherHelper
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.ui.im.ChatActivity
import com.renvozo.manhattan.ui.startup.StartupActivity
import com.renvozo.manhattan.ui.startup.StartupUserAllowLawActivity
import com.renvozo.manhattan.ui.vip.ZitiaoDetailActivity
import com.renvozo.manhattan.ui.web.WebViewActivity

/**
 * The manhattan program's launcherHelper: the first page past the startup screens opens a pending link or push:
 * a story (manhattan://conversation?id=), the chat with an IM push's sender (pushscheme://), a web page.
 */
class LinkLauncherHelper : LauncherHelper {

    override fun shouldHandle(pageName: String) = pageName != StartupActivity::class.java.simpleName &&
            pageName != StartupUserAllowLawActivity::class.java.simpleName

    override fun handle(activity: Activity, url: String?, extras: Bundle?) {
        val uri = Uri.parse(url ?: return)
        when (uri.scheme) {
            "manhattan" -> if (uri.host == "conversation") {
                val id = uri.getQueryParameter("id")?.toLongOrNull() ?: return
                ZitiaoDetailActivity.startLocalGenerated(activity, id, false)
            }
            "pushscheme" -> ChatActivity.start(activity, UserBean().apply {
                uid = uri.getQueryParameter("sender")?.toLongOrNull() ?: return
                nickname = uri.getQueryParameter("nickname")
            })
            "http", "https" -> WebViewActivity.start(activity, url = url)
        }
    }
}
