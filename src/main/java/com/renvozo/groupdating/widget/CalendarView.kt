/*
 * Shows a date in a rounded card as a day-of-month number plus a title. The constructor inflates
 * the layout and checks that both text views exist, throwing NullPointerException if either is
 * missing. It then builds weekday and month name maps from string resources. setDateTime compares
 * the target time with the current local date: today, tomorrow and the day after get relative
 * labels, another date in the current week gets its weekday name, and any other date gets its
 * month name. In the layout editor the card previews the current time.
 */
package com.renvozo.groupdating.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.CalendarViewBinding

import java.util.Calendar

import kotlin.jvm.JvmOverloads

class CalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CardView(context, attrs, defStyleAttr) {
    private val binding: CalendarViewBinding
    private val weekdayNames: Map<Int, String>
    private val monthNames: Map<Int, String>

    init {
        LayoutInflater.from(context).inflate(R.layout.calendar_view, this)
        val dayOfMonthView = findViewById<TextView>(R.id.day_of_month_view)
        // The title view is only looked up once the day view is found, so the error below always
        // names the first missing ID.
        val titleView = dayOfMonthView?.let { findViewById<TextView>(R.id.title_view) }
        if (dayOfMonthView == null || titleView == null) {
            val missingId: String = resources.getResourceName(if (dayOfMonthView == null) R.id.day_of_month_view else R.id.title_view)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        binding = CalendarViewBinding(this, dayOfMonthView, titleView)

        weekdayNames = mapOf(
            Calendar.MONDAY to resources.getString(R.string.monday),
            Calendar.TUESDAY to resources.getString(R.string.tuesday),
            Calendar.WEDNESDAY to resources.getString(R.string.wednesday),
            Calendar.THURSDAY to resources.getString(R.string.thursday),
            Calendar.FRIDAY to resources.getString(R.string.friday),
            Calendar.SATURDAY to resources.getString(R.string.saturday),
            Calendar.SUNDAY to resources.getString(R.string.sunday)
        )
        monthNames = mapOf(
            Calendar.JANUARY to resources.getString(R.string.january),
            Calendar.FEBRUARY to resources.getString(R.string.february),
            Calendar.MARCH to resources.getString(R.string.march),
            Calendar.APRIL to resources.getString(R.string.april),
            Calendar.MAY to resources.getString(R.string.may),
            Calendar.JUNE to resources.getString(R.string.june),
            Calendar.JULY to resources.getString(R.string.july),
            Calendar.AUGUST to resources.getString(R.string.august),
            Calendar.SEPTEMBER to resources.getString(R.string.september),
            Calendar.OCTOBER to resources.getString(R.string.october),
            Calendar.NOVEMBER to resources.getString(R.string.november),
            Calendar.DECEMBER to resources.getString(R.string.december)
        )

        radius = resources.getDimension(R.dimen.dp_8)

        if (isInEditMode()) {
            setDateTime(System.currentTimeMillis())
        }
    }

    fun setDateTime(targetDateTime: Long) {
        val calendar = Calendar.getInstance()
        // Weeks run Monday to Sunday and are set before the current week is read, so thisWeek and
        // week use the same rule.
        calendar.firstDayOfWeek = Calendar.MONDAY
        // The copy keeps the current time before calendar is moved to the target.
        val today = calendar.clone() as Calendar
        val thisWeek = calendar[Calendar.WEEK_OF_YEAR]
        calendar.timeInMillis = targetDateTime
        val dayOfMonth = calendar[Calendar.DAY_OF_MONTH]
        val week = calendar[Calendar.WEEK_OF_YEAR]
        val dayOfWeek = calendar[Calendar.DAY_OF_WEEK]
        val month = calendar[Calendar.MONTH]
        // Offsets 0 to 2 are added to today and matched by year and day of year, so month and year
        // boundaries work: on Dec 31, offset 1 matches Jan 1 of the next year. Past dates and
        // dates three or more days ahead give -1.
        val day = (0..2).firstOrNull { offset ->
            val candidate = today.clone() as Calendar
            candidate.add(Calendar.DAY_OF_MONTH, offset)
            candidate[Calendar.YEAR] == calendar[Calendar.YEAR] && candidate[Calendar.DAY_OF_YEAR] == calendar[Calendar.DAY_OF_YEAR]
        } ?: -1
        // The week check ignores the year, so a date with the same week number in another year
        // also gets a weekday name.
        val title: String? = when (day) {
            0 -> resources.getString(R.string.today)
            1 -> resources.getString(R.string.tomorrow)
            2 -> resources.getString(R.string.the_day_after_tomorrow)
            else -> if (thisWeek == week) weekdayNames[dayOfWeek] else monthNames[month]
        }
        binding.secondTextView.text = title
        binding.firstTextView.text = dayOfMonth.toString()
    }
}
