/*
 * Shows a remaining time in milliseconds as hours, minutes and seconds, writing each as two digits
 * into three text views from view_count_down. Those views are found through a lazily built map
 * from view id to view.
 */
package com.renvozo.manhattan.kt.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.renvozo.manhattan.util.TimeFormatter
import com.renvozo.manhattan.R
import l.b.y.b

class CountDownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    val msPerMinute = 60 * 1000
    val msPerHour = 60 * 60 * 1000

    var disposable: b? = null
    var onCountDownListener: OnCountDownListener? = null

    private var viewCache: HashMap<Int, View?>? = null

    interface OnCountDownListener {
        fun onCountDown()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_count_down, this)
    }

    private fun updateTimeViews(remainingTime: Long) {
        // Uses Long division, so an hour count past 23 is kept as is. For example, 3,723,000 ms
        // gives hour 1, minute (3,723,000 - 3,600,000) / 60,000 = 2, and second 3,000 / 1,000 = 3.
        val hour = (remainingTime / msPerHour)
        val minute = (remainingTime - hour * msPerHour) / msPerMinute
        val second = (remainingTime - hour * msPerHour - minute * msPerMinute) / 1000

        // Skips the text updates while the view is detached from a window.
        if (isAttachedToWindow) {
            findCachedView<BebasFontTextView>(R.id.tv_hour)!!.setText(TimeFormatter.formatTwoDigits(hour))
            findCachedView<BebasFontTextView>(R.id.tv_minute)!!.setText(TimeFormatter.formatTwoDigits(minute))
            findCachedView<BebasFontTextView>(R.id.tv_second)!!.setText(TimeFormatter.formatTwoDigits(second))
        }
    }

    @Suppress("UNCHECKED_CAST", "IMPLICIT_CAST_TO_ANY")
    fun <T : View?> findCachedView(id: Int): T? {
        // Creates the map on first use and returns a cached view as it is. Otherwise it runs
        // findViewById and stores the result, but a stored null does not count as a hit.
        return (viewCache ?: HashMap<Int, View?>().also { viewCache = it }).run {
            get(id)?.let {
                it as T
            } ?: findViewById<T>(id).also {
                put(id, it)
            }
        }
    }
}
