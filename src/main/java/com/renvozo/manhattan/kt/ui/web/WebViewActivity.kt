/*
 * Opens a web page under a title bar whose back action finishes the activity. Callers go through
 * start, which packs a title, a base URL and an optional map of query parameters into intent
 * extras. initListeners reads them back, appends each map entry to the URL as a query parameter
 * and loads the result. Activity results are passed on to the web view's `a` method, and window
 * state is released through WindowUtils on destroy.
 */
package com.renvozo.manhattan.kt.ui.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import com.renvozo.manhattan.R
import com.renvozo.manhattan.libcore.base.BaseActivity
import kotlinx.android.synthetic.main.activity_web_view.*
import lib.app.web.client.AppWebChromeClient
import lib.util.window.helper.WindowUtils

class WebViewActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_web_view
    }

    override fun initViews() {
        top_action_bar.setTitleText(intent.getStringExtra(INTENT_TITTLE))
        top_action_bar.setOnClickListenerBack(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        webview.setWebChromeClient(AppWebChromeClient())
    }

    override fun initListeners() {
        val builder = Uri.parse(intent.getStringExtra(INTENT_URL)).buildUpon()
        // Null when start was given no map, in which case the URL loads unchanged.
        val paramsMap = intent.getSerializableExtra(INTENT_URL_PARAMS) as HashMap<String, String>?
        if (paramsMap != null) {
            // Parameters are appended after any already in the URL, in the map's iteration order;
            // for example, base "page?x=1" with {a=b} becomes "page?x=1&a=b".
            for (entry in paramsMap.entries) {
                builder.appendQueryParameter(entry.key, entry.value)
            }
        }
        val url = builder.build().toString()
        Log.d(TAG, "loadUrl : $url")
        webview.loadUrl(url)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        webview.a(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        WindowUtils.release(this)
    }

    companion object {
        val TAG: String = WebViewActivity::class.java.simpleName
        const val INTENT_TITTLE = "intent_tittle"
        const val INTENT_URL = "intent_url"
        const val INTENT_URL_PARAMS = "intent_url_params"

        /**
         * The title may be null, but the URL must not be, because initListeners parses it
         * directly.
         */
        fun start(context: Context, tittle: String?, url: String, paramsMap: HashMap<String, String>?) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(INTENT_TITTLE, tittle)
            intent.putExtra(INTENT_URL, url)
            intent.putExtra(INTENT_URL_PARAMS, paramsMap)
            context.startActivity(intent)
        }
    }

}
