package shared.app.base.router

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.renvozo.manhattan.ui.web.WebViewActivity

/**
 * Opens the URL of a link message: a web address in the web view, any other scheme through the
 * program's own VIEW entry (IntentHandleActivity), which hands it to the launcher helper.
 */
class LinkRouter {

    fun open(activity: Activity, url: String, extras: Bundle?) {
        val uri = Uri.parse(url)
        if (uri.scheme == "http" || uri.scheme == "https") {
            WebViewActivity.start(activity, url = url)
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, uri).setPackage(activity.packageName)
        extras?.let { intent.putExtras(it) }
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }
}
