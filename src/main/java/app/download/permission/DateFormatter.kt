package app.download.permission

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.renvozo.manhattan.R
import java.util.Calendar
import java.util.Date

object DateFormatter {

    fun formatTime(time: Long): String? {
        // Zero or negative times give null.
        if (time <= 0) return null

        return when {
            TimeUtils.isToday(time) -> TimeUtils.millis2String(time, "HH:mm")
            // Anything under 86,400,000 ms (24 hours) old shows as "yesterday".
            System.currentTimeMillis() - time < 86400000L -> StringUtils.getString(R.string.base_yesterday)
            // Leap years, e.g. 2024 or 2000 but not 1900, show month-day only.
            Calendar.getInstance().apply { this.time = Date(time) }
                .get(Calendar.YEAR)
                .let { (it % 4 == 0 && it % 100 != 0) || it % 400 == 0 } -> TimeUtils.millis2String(time, "MM-dd")
            else -> TimeUtils.millis2String(time, "yyyy-MM-dd")
        }
    }

    /** Unread count for a badge: up to 99 as the number, 100 and above as "99+". */
    fun getMsgUnreadStrings(count: Long): String = if (count < 100) count.toString() else "99+"
}
