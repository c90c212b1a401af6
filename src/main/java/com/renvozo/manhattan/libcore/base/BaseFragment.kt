/*
 * Base fragment that inflates the web view layout, gives the web view a chrome client, a web
 * client and a keyboard listener tied to the WebViewFragment subclass, and then starts loading. It
 * reports page show and hide events to PageStatsReporter, using the name and id from getPageInfo.
 * Visibility comes from three places: onHiddenChanged, setUserVisibleHint and resume/pause. A
 * change is reported only while the fragment is resumed, or in onResume and onPause when it is
 * neither hidden nor hinted invisible.
 */
package com.renvozo.manhattan.libcore.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.renvozo.manhattan.R
import com.renvozo.manhattan.kt.ui.web.WebViewFragment
import com.renvozo.webview.core.CommonWebView
import common.app.base.ui.web.client.CommonWebViewClient
import common.app.base.ui.web.client.KeyboardListener
import common.app.base.support.stats.PageStatsReporter
import common.app.base.support.stats.model.PageInfo
import common.app.webkit.chrome.CommonWebChromeClient
import common.window.keyboard.util.WindowUtils

abstract class BaseFragment : Fragment() {
    /**
     * Holds the last value from onHiddenChanged; onResume and onPause skip reporting while it is
     * true.
     */
    private  var hidden = false

    /**
     * onPageShown and onPageHidden need a non-null result here, since they read pageName and
     * pageId from it with !!.
     */
    open fun getPageInfo(): PageInfo? = null

    fun onPageShown() {
        PageStatsReporter.reportShow(getPageInfo()!!.pageName, getPageInfo()!!.pageId)
    }

    fun onPageHidden() {
        PageStatsReporter.reportHide(getPageInfo()!!.pageName, getPageInfo()!!.pageId)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_web_view, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        this.hidden = hidden
        getPageInfo()
        // Before resume nothing is reported; onResume then reports the show, so unhiding while
        // stopped gives one event, not two.
        if (!isResumed) {
            return
        }
        if (hidden) {
            onPageHidden()
        } else {
            onPageShown()
        }
    }

    override fun onPause() {
        super.onPause()
        getPageInfo()
        if (!hidden && userVisibleHint) {
            onPageHidden()
        }
    }

    override fun onResume() {
        super.onResume()
        getPageInfo()
        if (!hidden && userVisibleHint) {
            onPageShown()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 该基类当前只服务于 WebViewFragment
        val webViewFragment = this as WebViewFragment
        // Both clients are set before loadUrl2, so the first load already runs through them.
        requireView().findViewById<CommonWebView>(R.id.webview).setWebChromeClient(CommonWebChromeClient())
        requireView().findViewById<CommonWebView>(R.id.webview).setWebViewClient(CommonWebViewClient(webViewFragment))
        webViewFragment.loadUrl2()
        WindowUtils.setKeyboardListener(requireActivity().getWindow(), KeyboardListener(webViewFragment))
        super.onViewCreated(view, savedInstanceState)

    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        getPageInfo()
        // Same resumed guard as onHiddenChanged; a hint set before resume is reported by onResume
        // instead.
        if (!isResumed) {
            return
        }
        if (isVisibleToUser) {
            onPageShown()
        } else {
            onPageHidden()
        }
    }
}
