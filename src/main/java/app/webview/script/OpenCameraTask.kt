package app.webview.script

import android.os.AsyncTask
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.MTCommandOpenAlbumScript
import com.renvozo.webview.mtscript.MTCommandOpenCameraScript

/**
 * Runs after the camera of the page's openCamera script returned a photo: hands the photo the
 * script had the camera write (MTCommandOpenCameraScript.photoPath) back to the page, the way the
 * album script hands back a picked picture.
 */
class OpenCameraTask(private val source: Any?, private val webView: CommonWebView) : AsyncTask<Void, Void, String?>() {

    override fun doInBackground(vararg params: Void?): String? = MTCommandOpenCameraScript.photoPath

    override fun onPostExecute(path: String?) {
        MTCommandOpenAlbumScript.loadUrlsInBackground(webView, path)
    }
}
