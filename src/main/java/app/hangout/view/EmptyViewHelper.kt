package app.hangout.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renvozo.manhattan.R

object EmptyViewHelper {
    interface RetryListener {
        fun retry()
    }

    /**
     * Inflates without attaching to parent; a null title or desc leaves that text empty.
     */
    fun createEmptyView(context: Context?, parent: ViewGroup?, title: String?, desc: String?): View {
        val emptyView = LayoutInflater.from(context).inflate(R.layout.view_rv_empty, parent, false)
        val tvTitle = emptyView.findViewById<TextView>(R.id.tv_title)
        val tvDesc = emptyView.findViewById<TextView>(R.id.tv_desc)
        tvTitle.text = title
        tvDesc.text = desc
        return emptyView
    }
}
