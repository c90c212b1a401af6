/*
 * Shows a popup listing seven consecutive days as text rows, with today first. Tapping a row
 * reports that day's Date to a DateSelectListener and closes the popup, while tapping the empty
 * area only closes it. onViewCreated captures the current time in dataNow, derives the six earlier
 * days into calendar2..calendar7, and fills and wires the rows. The highlighting init block then
 * colours the row matching the constructor's date with basic_violet and the others with black80.
 * DateClickListener holds a row index and reads those same fields when tapped, so the reported
 * dates come from when the view was built, not from the moment of the tap.
 */
package com.renvozo.manhattan.kt.ui.rank.user

import android.content.Context
import android.view.View
import android.widget.TextView
import com.renvozo.manhattan.R
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.TimeUtils
import com.renvozo.manhattan.util.TimeFormatter
import razerdp.basepopup.BasePopupWindow
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * context is handed unchanged to BasePopupWindow, date only decides which row is highlighted, and
 * listener may be null or replaced later through setOnListener.
 */
class RankingUserDailyDateSelectorPopupWindow(context: Context?, date: Date, listener: DateSelectListener?) : BasePopupWindow(context) {

    /**
     * Only the highlighting init block reads this, so assigning it afterwards does not recolour
     * the rows.
     */
    var selectedDate: Date = date
    var listener: DateSelectListener? = listener
    /**
     * The fields calendar2..calendar7 hold dataNow minus 1..6 days. They are assigned in
     * onViewCreated(contentView) and read later by init and by DateClickListener.
     */
    lateinit var dataNow: Date
    lateinit var calendar2: Calendar
    lateinit var calendar3: Calendar
    lateinit var calendar4: Calendar
    lateinit var calendar5: Calendar
    lateinit var calendar6: Calendar
    lateinit var calendar7: Calendar

    /**
     * Kotlin runs init blocks in source order, so this block sets the content view before the next
     * one looks up the tv_data rows.
     */
    init {
        setContentView(onCreateContentView())
    }

    /**
     * This block reads calendar2..calendar7, which are lateinit. It works only if onViewCreated(contentView)
     * has already assigned them; otherwise the first read throws
     * UninitializedPropertyAccessException. Row 1 is tested with TimeUtils.isToday alone, while the
     * other rows are compared with TimeFormatter.isSameDay against their calendar.
     */
    init {
        findViewById<TextView>(R.id.tv_data_1).setTextColor(
            ColorUtils.getColor(if (TimeUtils.isToday(selectedDate)) R.color.basic_violet else R.color.black80))
        findViewById<TextView>(R.id.tv_data_2).setTextColor(
            ColorUtils.getColor(if (TimeFormatter.isSameDay(selectedDate, calendar2.time)) R.color.basic_violet else R.color.black80))
        findViewById<TextView>(R.id.tv_data_3).setTextColor(
            ColorUtils.getColor(if (TimeFormatter.isSameDay(selectedDate, calendar3.time)) R.color.basic_violet else R.color.black80))
        findViewById<TextView>(R.id.tv_data_4).setTextColor(
            ColorUtils.getColor(if (TimeFormatter.isSameDay(selectedDate, calendar4.time)) R.color.basic_violet else R.color.black80))
        findViewById<TextView>(R.id.tv_data_5).setTextColor(
            ColorUtils.getColor(if (TimeFormatter.isSameDay(selectedDate, calendar5.time)) R.color.basic_violet else R.color.black80))
        findViewById<TextView>(R.id.tv_data_6).setTextColor(
            ColorUtils.getColor(if (TimeFormatter.isSameDay(selectedDate, calendar6.time)) R.color.basic_violet else R.color.black80))
        findViewById<TextView>(R.id.tv_data_7).setTextColor(
            ColorUtils.getColor(if (TimeFormatter.isSameDay(selectedDate, calendar7.time)) R.color.basic_violet else R.color.black80))

    }

    /**
     * createPopupById inflates view_pop_ranking_user_daily_selector, and the first init block
     * hands the result to setContentView.
     */
    fun onCreateContentView(): View {
        return createPopupById(R.layout.view_pop_ranking_user_daily_selector)
    }

    /**
     * This replaces the constructor's listener; while it is null, tapping a date row neither
     * reports anything nor closes the popup.
     */
    fun setOnListener(listener: DateSelectListener?) {
        this.listener = listener
    }

    override fun onViewCreated(contentView: View) {

        setBackgroundColor(context.resources.getColor(R.color.black0))
        // 占位处点击
        contentView.findViewById<View>(R.id.layout_empty)
            .setOnClickListener(DateClickListener(0, this))

        // This is captured once, and every row date and every later report derives from it, so a
        // popup left open past midnight still offers the days counted from when it was built.
        dataNow = TimeUtils.getNowDate()
        // TimeUtils.getString with a span of 0 in units of 86400000 ms (one day) adds no offset,
        // so this formats dataNow itself as yyyy-MM-dd.
        val dataText1 = TimeUtils.getString(dataNow, SimpleDateFormat("yyyy-MM-dd"), 0, 86400000)
        contentView.findViewById<TextView>(R.id.tv_data_1).text = dataText1
        contentView.findViewById<TextView>(R.id.tv_data_1)
            .setOnClickListener(DateClickListener(1, this))
        // Each calendar starts from dataNow and steps back whole days, from calendar2 at 1 day to
        // calendar7 at 6 days; Calendar.add crosses month and year edges, so on the 3rd of a month
        // row 4 (minus 3) shows the previous month's last day.
        calendar2 = Calendar.getInstance()
        calendar2.time = dataNow
        calendar2.add(Calendar.DAY_OF_MONTH, -1)
        // date1..date6 are only used for the label text; the calendars stay in fields so
        // DateClickListener can read them again when a row is tapped.
        val date1 = calendar2.time
        val dateText1 = TimeUtils.getString(date1, SimpleDateFormat("yyyy-MM-dd"), 0, 86400000)
        contentView.findViewById<TextView>(R.id.tv_data_2).text = dateText1
        contentView.findViewById<TextView>(R.id.tv_data_2)
            .setOnClickListener(DateClickListener(2, this))
        calendar3 = Calendar.getInstance()
        calendar3.time = dataNow
        calendar3.add(Calendar.DAY_OF_MONTH, -2)
        val date2 = calendar3.time

        val dateText2 = TimeUtils.getString(date2, SimpleDateFormat("yyyy-MM-dd"), 0, 86400000)
        contentView.findViewById<TextView>(R.id.tv_data_3).text = dateText2
        contentView.findViewById<TextView>(R.id.tv_data_3)
            .setOnClickListener(DateClickListener(3, this))
        calendar4 = Calendar.getInstance()
        calendar4.time = dataNow
        calendar4.add(Calendar.DAY_OF_MONTH, -3)
        val date3 = calendar4.time

        val dateText3 = TimeUtils.getString(date3, SimpleDateFormat("yyyy-MM-dd"), 0, 86400000)
        contentView.findViewById<TextView>(R.id.tv_data_4).text = dateText3
        contentView.findViewById<TextView>(R.id.tv_data_4)
            .setOnClickListener(DateClickListener(4, this))
        calendar5 = Calendar.getInstance()
        calendar5.time = dataNow
        calendar5.add(Calendar.DAY_OF_MONTH, -4)
        val date4 = calendar5.time

        val dateText4 = TimeUtils.getString(date4, SimpleDateFormat("yyyy-MM-dd"), 0, 86400000)
        contentView.findViewById<TextView>(R.id.tv_data_5).text = dateText4
        contentView.findViewById<TextView>(R.id.tv_data_5)
            .setOnClickListener(DateClickListener(5, this))
        calendar6 = Calendar.getInstance()
        calendar6.time = dataNow
        calendar6.add(Calendar.DAY_OF_MONTH, -5)
        val date5 = calendar6.time

        val dateText5 = TimeUtils.getString(date5, SimpleDateFormat("yyyy-MM-dd"), 0, 86400000)
        contentView.findViewById<TextView>(R.id.tv_data_6).text = dateText5
        contentView.findViewById<TextView>(R.id.tv_data_6)
            .setOnClickListener(DateClickListener(6, this))
        // The oldest row is six days before dataNow, so together with row 1 the popup covers seven
        // consecutive days.
        calendar7 = Calendar.getInstance()
        calendar7.time = dataNow
        calendar7.add(Calendar.DAY_OF_MONTH, -6)
        val date6 = calendar7.time

        val dateText6 = TimeUtils.getString(date6, SimpleDateFormat("yyyy-MM-dd"), 0, 86400000)
        contentView.findViewById<TextView>(R.id.tv_data_7).text = dateText6
        contentView.findViewById<TextView>(R.id.tv_data_7)
            .setOnClickListener(DateClickListener(7, this))
    }

    /**
     * The Date passed here keeps dataNow's time of day, because each calendar is copied from
     * dataNow and moved only by whole days.
     */
    interface DateSelectListener {
        fun onDateSelected(date: Date)
    }

    // index 0 only closes the popup; 1..7 report the date of that row and close it
    private class DateClickListener(private val index: Int, private val target: Any) : View.OnClickListener {
        /**
         * target must be this popup, because every branch casts it back and the cast throws
         * ClassCastException for any other object; an index outside 0..7 matches no branch and the
         * tap does nothing.
         */
        override fun onClick(v: View?) {
            when (index) {
                0 -> (target as RankingUserDailyDateSelectorPopupWindow).dismiss(true)
                1 -> {
                    val thisRef = (target as RankingUserDailyDateSelectorPopupWindow)
                    // Reporting and dismissing both sit inside let, so with a null listener the
                    // tap is ignored and the popup stays open; row 1 reports dataNow itself
                    // instead of a calendar.
                    thisRef.listener?.let {
                        it.onDateSelected(thisRef.dataNow)
                        thisRef.dismiss(true)
                    }
                }
                2 -> {
                    val thisRef = (target as RankingUserDailyDateSelectorPopupWindow)
                    thisRef.listener?.let {
                        // The calendar is read at tap time, but nothing changes it after
                        // onViewCreated, so the value is still dataNow minus one day.
                        val date = thisRef.calendar2.time
                        it.onDateSelected(date)
                        thisRef.dismiss(true)
                    }
                }
                3 -> {
                    val thisRef = (target as RankingUserDailyDateSelectorPopupWindow)
                    thisRef.listener?.let {
                        val date = thisRef.calendar3.time
                        it.onDateSelected(date)
                        thisRef.dismiss(true)
                    }
                }
                4 -> {
                    val thisRef = (target as RankingUserDailyDateSelectorPopupWindow)
                    thisRef.listener?.let {
                        val date = thisRef.calendar4.time
                        it.onDateSelected(date)
                        thisRef.dismiss(true)
                    }
                }
                5 -> {
                    val thisRef = (target as RankingUserDailyDateSelectorPopupWindow)
                    thisRef.listener?.let {
                        val date = thisRef.calendar5.time
                        it.onDateSelected(date)
                        thisRef.dismiss(true)
                    }
                }
                6 -> {
                    val thisRef = (target as RankingUserDailyDateSelectorPopupWindow)
                    thisRef.listener?.let {
                        val date = thisRef.calendar6.time
                        it.onDateSelected(date)
                        thisRef.dismiss(true)
                    }
                }
                // The last row reports calendar7, which is six days before dataNow, following the
                // same pattern as rows 2 to 6.
                7 -> {
                    val thisRef = (target as RankingUserDailyDateSelectorPopupWindow)
                    thisRef.listener?.let {
                        val date = thisRef.calendar7.time
                        it.onDateSelected(date)
                        thisRef.dismiss(true)
                    }
                }
            }
        }
    }

}
