/*
 * Routes deep-link URIs to screens. shouldRoute refuses an empty control name or the splash
 * screen. route parses the URI, then dispatches on its scheme and, for the app scheme, on its
 * host.
 */
package app.link

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import app.link.api.LinkRouter
import app.webh5.modular.WebH5Utils
import com.renvozo.groupdating.ui.chat.ChatActivity
import com.renvozo.groupdating.ui.home.MainActivity
import com.renvozo.groupdating.ui.splash.SplashActivity
import com.renvozo.groupdating.ui.web.WebViewActivity
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.blankj.utilcode.util.ActivityUtils

/**
 * 功能描述: 针对Deeplink的跳转具体实现
 */
class LinkOpener : LinkRouter {

    override fun shouldRoute(controlName: String?): Boolean {
        if (TextUtils.isEmpty(controlName)) {
            return false
        }
        return controlName != SplashActivity::class.java.simpleName
    }

    override fun route(activity: Activity, uriStr: String, extra: String?) {
        val uri = Uri.parse(uriStr)
        val scheme = uri.scheme
        val targetBlock = uri.host
        // All query parameters are read up front. Each is null when absent, and only some branches
        // use them.
        val id = uri.getQueryParameter("id")
        val type = uri.getQueryParameter("type")
        val name = uri.getQueryParameter("name")
        val url = uri.getQueryParameter("url")
        // A missing or unknown scheme matches no branch, so nothing is opened.
        if (scheme != null) {
            when (scheme) {
                "manhattan" -> {//AppLink 或者DeepLink
                    // For host simpleview, a missing url or a url that isWebH5Utils rejects ends
                    // the call without opening anything.
                    if (targetBlock == "simpleview") {
                        url ?: return
                        if (!WebH5Utils.isUrlTrusted(url)) return
                        WebViewActivity.start(activity, url)
                    }
                    // Host team ignores the passed activity and starts MainActivity through
                    // ActivityUtils.
                    if (targetBlock == "team") {
                        ActivityUtils.startActivity(MainActivity::class.java)
                    }
                }
                "http", "https" -> {//WebLink
                    // Web links pass the whole URI string to the web view.
                    WebViewActivity.start(activity, uri.toString())
                }
                "pushscheme" -> {//推送
                    val sender = uri.getQueryParameter("sender")
                    val nickname = uri.getQueryParameter("nickname")
                    val info = ChatInfo()
                    info.setChatName(nickname)
                    info.setId(sender)
                    info.setType(2)
                    ChatActivity.start(activity, info)
                }
            }
        }
    }
}
