/*
 * Calendar header view that, when it is built, fills a list with up to 30 past days as month/day
 * pairs. It exposes those days as "month-day" strings. The inflated binding and the days list are
 * internal so that CalendarPageChangeCallback can drive the inner indicators and month label.
 * bindViewPager only forwards page selection to onPageSelectListener.
 */
package com.renvozo.manhattan.widget.indicator

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.viewpager2.widget.ViewPager2
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.ViewCalendarIndicatorBinding
import com.blankj.utilcode.util.TimeUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class CalendarIndicator @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var navigator: CommonNavigator? = null

    private var secondaryNavigator: CommonNavigator? = null

    private var viewPager: ViewPager2? = null

    var onPageSelectListener: OnPageSelectListener? = null

    internal var binding: ViewCalendarIndicatorBinding? =
            DataBindingUtil.inflate(
                    LayoutInflater.from(context),
                    R.layout.view_calendar_indicator,
                    this,
                    true
            )


    internal val days = mutableListOf<CalendarBean>()

    /**
     * Builds a new list on each read from the Int fields, without zero padding, so
     * CalendarBean(10, 5) becomes "10-5".
     */
    val daysList : MutableList<String>
        get() {
            val result = mutableListOf<String>()
            days.forEach {
                result.add(it.month.toString() + "-" + it.day)
            }
            return result
        }

    init {
        days.clear()
        // Midnight of 2020-10-20 (parsed in the device time zone) plus 30 days in milliseconds,
        // used as the end of the filtering window below.
        val curToday = TimeUtils.string2Millis("2020-10-20 00:00:00", TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm:ss")) + 30L * 24 * 3600 * 1000
        val curYear = System.currentTimeMillis()
        // i runs from 1 to 30, so today is left out and the list goes from yesterday back to 30
        // days ago, newest first.
        for (i in 1 until 31) {
            // Formatted as "MM-dd", for example "10-05", which splits into month 10 and day 5.
            val curDay = TimeUtils.millis2String(System.currentTimeMillis() - (i * 24L * 60 * 60 * 1000), "MM-dd")
            val month = curDay.split("-")[0].toInt()
            val day = curDay.split("-")[1].toInt()
            // Within 30 days after 2020-10-20, days before 10-20 are left out
            if (curYear < curToday) {
                // Inside the window, 10-19 and any month before October are dropped, while 10-20
                // and 11-03 are kept.
                if (month >= 10 && !(month == 10 && day < 20)) {
                    days.add(CalendarBean(month, day))
                }
            } else {
                days.add(CalendarBean(month, day))
            }
        }

        navigator?.notifyDataSetChanged()
        secondaryNavigator?.notifyDataSetChanged()
    }

    data class CalendarBean(val month: Int, val day: Int)

    interface OnPageSelectListener {
        fun onPageSelected(position: Int)
    }

    companion object{
        const val DEFAULT_OFFSET = 0
    }

    /** Follows [viewPager]: each page it settles on is handed to [onPageSelectListener]. */
    fun bindViewPager(viewPager: ViewPager2) {
        this.viewPager = viewPager
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                onPageSelectListener?.onPageSelected(position)
            }
        })
    }
}
