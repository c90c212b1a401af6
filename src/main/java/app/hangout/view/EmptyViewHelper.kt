/*
 * Builds the placeholder views a list shows while empty, loading or failed. Each is inflated
 * against the given list without being attached, so the caller places it. The single-line empty
 * view reuses the title and description builder and then sets its icon, and the three builders
 * that take a ratio all pass through applyRatio to push their content down.
 */
package app.hangout.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renvozo.manhattan.R

object EmptyViewHelper {
    fun interface RetryListener {
        fun retry()
    }

    /**
     * Fills both text views as given; a null title or desc leaves that view empty but still
     * visible, and no ratio padding is applied here.
     */
    fun createEmptyView(context: Context?, parent: ViewGroup?, title: String?, desc: String?): View {
        val emptyView = LayoutInflater.from(context).inflate(R.layout.view_rv_empty, parent, false)
        val tvTitle = emptyView.findViewById<TextView>(R.id.tv_title)
        val tvDesc = emptyView.findViewById<TextView>(R.id.tv_desc)
        tvTitle.text = title
        tvDesc.text = desc
        return emptyView
    }

    /**
     * The empty view with one line of text (none when null) and the icon when showIcon is set;
     * ratio pushes the content down by that fraction of the list's height.
     */
    @JvmStatic
    @JvmOverloads
    fun createEmptyView(
        context: Context?,
        recyclerView: ViewGroup?,
        title: String? = null,
        showIcon: Boolean = false,
        ratio: Float = 0f
    ): View {
        val emptyView = createEmptyView(context, recyclerView, title, null)
        // GONE rather than INVISIBLE, so a hidden icon takes no space.
        emptyView.findViewById<View>(R.id.iv_icon).visibility = if (showIcon) View.VISIBLE else View.GONE
        return applyRatio(emptyView, recyclerView, ratio)
    }

    @JvmStatic
    @JvmOverloads
    fun createLoadingView(context: Context?, recyclerView: ViewGroup?, ratio: Float = 0f): View {
        val loadingView = LayoutInflater.from(context).inflate(R.layout.view_rv_loading, recyclerView, false)
        return applyRatio(loadingView, recyclerView, ratio)
    }

    /**
     * The error view; a click on it calls retryListener, when there is one.
     */
    @JvmStatic
    @JvmOverloads
    fun createErrorView(
        context: Context?,
        recyclerView: ViewGroup?,
        retryListener: RetryListener? = null,
        ratio: Float = 0f
    ): View {
        val errorView = LayoutInflater.from(context).inflate(R.layout.view_rv_error, recyclerView, false)
        errorView.setOnClickListener(RetryClickListener(retryListener))
        return applyRatio(errorView, recyclerView, ratio)
    }

    /**
     * Replaces only the top padding and keeps the other three sides. Example: a list 1200 px tall
     * with ratio 0.25 gives 300 px of top padding. A ratio of 0 or less, or no list, leaves the
     * view as inflated, and a list not yet laid out has height 0 and so adds none.
     */
    private fun applyRatio(view: View, recyclerView: ViewGroup?, ratio: Float): View {
        if (ratio > 0f && recyclerView != null) {
            view.setPadding(view.paddingLeft, (recyclerView.height * ratio).toInt(), view.paddingRight, view.paddingBottom)
        }
        return view
    }
}
