/*
 * Builds the list of recent days, as month and day pairs, for two CommonNavigator indicators and
 * exposes it both as beans and as "month-day" strings. CalendarIndicatorPageCallback reads
 * calendarDays and onPageSelectListener from it. On construction the list holds the 30 days before
 * today. refresh() rebuilds it with today first, giving 31 entries, newest first.
 */
package com.renvozo.manhattan.kt.view.indicator

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.renvozo.manhattan.R
import f.j.a.a.z
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import java.util.Calendar

class CalendarIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    var expandNavigator: CommonNavigator? = null
    var shrinkNavigator: CommonNavigator? = null
    var onPageSelectListener: OnPageSelectListener? = null
    var viewPager: ViewPager? = null
    var viewPager2: ViewPager2? = null

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Declared before init, so the list already exists when the constructor fills it.
     */
    val calendarDays = mutableListOf<CalendarBean>()

    interface OnPageSelectListener {
        fun onPageSelected(position: Int)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_calendar_indicator, this)
        setCalendarData(false)
    }

    private fun setCalendarData(isRefresh: Boolean) {
        calendarDays.clear()
        if (isRefresh) {
            // Calendar.MONTH counts from 0, so 1 is added.
            calendarDays.add(
                CalendarBean(
                    Calendar.getInstance().get(Calendar.MONTH) + 1,
                    Calendar.getInstance().get(Calendar.DATE)
                )
            )
        }
        // The 30 days before today, as month and day
        for (i in 1..30) {
            // For i = 1 this is now minus 86,400,000 ms. -i times 24L is a Long, so the product
            // cannot overflow Int. The result must split into two numeric parts, or the indexing
            // or toInt throws.
            z.a(
                System.currentTimeMillis() + -i * 24L * 60 * 60 * 1000,
                "MM-dd"
            ).split("-").let {
                calendarDays.add(
                    CalendarBean(
                        it[0].toInt(),
                        it[1].toInt()
                    )
                )
            }
        }
        // Both navigators are still null during construction, so these calls only do anything on a
        // refresh after they have been set.
        expandNavigator?.d()
        shrinkNavigator?.d()
    }

    fun refresh() {
        setCalendarData(true)
    }

    data class CalendarBean(val month: Int,
                            val day: Int)

    fun getDaysList(): List<String> {
        /**
         * Builds a new list on each call, without zero padding: CalendarBean(3, 7) gives "3-7".
         */
        return mutableListOf<String>().also {
            calendarDays.forEach { calendar ->
                it.add("${calendar.month}-${calendar.day}")
            }
        }
    }

    @Suppress("UNCHECKED_CAST", "IMPLICIT_CAST_TO_ANY")
    fun <T : View?> findCachedView(id: Int): T? {
        return (viewCache ?: HashMap<Int, View?>().also { viewCache = it }).run {
            get(id)?.let {
                it as T
            } ?: findViewById<T>(id).also {
                put(id, it)
            }
        }
    }
}
