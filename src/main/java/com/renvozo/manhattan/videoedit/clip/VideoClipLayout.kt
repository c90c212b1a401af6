package com.renvozo.manhattan.videoedit.clip

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.manhattan.videoedit.ThumbRecyclerView

/**
 * The cut bar of the clip screen: a row of video frames under a window of clipDuration ms as wide as the view.
 * Scrolling the row moves the window over the video (start, start + clipDuration); a tap in the window seeks to
 * the time under the finger; updateProgress moves the play mark.
 */
class VideoClipLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var duration = 0L

    var maxDuration = 0L

    var clipDuration = 0L

    val mRecyclerView = ThumbRecyclerView(context)

    private val progressMark = View(context)

    private var cutDurationListener: ((Long, Long, Long, Long) -> Unit)? = null

    private var progressListener: ((Long) -> Unit)? = null

    private var clipStart = 0L

    init {
        mRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        addView(mRecyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        progressMark.setBackgroundColor(Color.WHITE)
        addView(progressMark, LayoutParams((2 * resources.displayMetrics.density).toInt(), LayoutParams.MATCH_PARENT))
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dx != 0) {
                    cutTo(startAtScroll())
                }
            }
        })
    }

    fun setFrameAdapter(adapter: RecyclerView.Adapter<*>) {
        mRecyclerView.adapter = adapter
    }

    fun setOnCutDurationListener(listener: (start: Long, end: Long, clipDuration: Long, duration: Long) -> Unit) {
        cutDurationListener = listener
    }

    fun setOnProgressListener(listener: (progress: Long) -> Unit) {
        progressListener = listener
    }

    fun updateProgress(progress: Long) {
        if (clipDuration > 0) {
            progressMark.translationX = (progress - clipStart) * width.toFloat() / clipDuration
        }
    }

    /** The window start for the row's scroll: no scroll = 0, scrolled to the end = duration - clipDuration. */
    private fun startAtScroll(): Long {
        val range = mRecyclerView.computeHorizontalScrollRange() - mRecyclerView.width
        if (range <= 0) {
            return 0L
        }
        return mRecyclerView.computeHorizontalScrollOffset() * (duration - clipDuration) / range
    }

    fun cutTo(start: Long) {
        clipStart = start.coerceIn(0L, (duration - clipDuration).coerceAtLeast(0L))
        cutDurationListener?.invoke(clipStart, clipStart + clipDuration, clipDuration, duration)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && width > 0 && mRecyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            progressListener?.invoke(clipStart + (event.x * clipDuration / width).toLong())
        }
        return super.dispatchTouchEvent(event)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return true
    }
}
