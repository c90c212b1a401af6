/*
 * Hosts a web view in a fragment tagged for page statistics as "live_page". It forwards activity
 * results to the web view and releases window state when destroyed and again whenever it is
 * hidden. The page URL comes from the fragment arguments under WebViewActivity's URL key.
 * showErrorView puts an empty-state view into fl_error, and a click on it reloads that URL.
 */
package com.renvozo.manhattan.kt.ui.web

import android.content.Intent
import android.view.View
import com.renvozo.manhattan.libcore.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_web_view.*
import lib.app.core.stat.page.model.PageInfo
import app.hangout.view.EmptyViewHelper as EmptyViewFactory
import lib.util.window.helper.WindowUtils

class WebViewFragment : BaseFragment() {

    override fun getPageInfo(): PageInfo? {
        return PageInfo("live_page", null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        webview.a(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        WindowUtils.releaseWindow(requireActivity().window)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            WindowUtils.release(requireActivity())
        }
    }

    private fun loadUrl2() {
        // requireArguments throws if the fragment was created without arguments.
        webview.loadUrl(requireArguments().getString(WebViewActivity.INTENT_URL))
    }

    private fun showErrorView() {
        fl_error.visibility = View.VISIBLE
        // Clearing first means repeated errors replace the previous error view instead of stacking
        // another on top.
        fl_error.removeAllViews()
        // Clicking the error view reloads the page
        val view = EmptyViewFactory.create(requireContext(), null, object : View.OnClickListener {
            override fun onClick(v: View?) {
                loadUrl2()
            }
        })
        fl_error.addView(view)
    }

    companion object {
        private val TAG = WebViewFragment::class.java.simpleName
    }
}
