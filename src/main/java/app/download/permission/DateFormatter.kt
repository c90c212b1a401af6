package app.download.permission

import com.renvozo.manhattan.R
import java.util.Calendar
import java.util.Date

object DateFormatter {

    fun formatTime(time: Long): String? {
        // Zero or negative times give null.
        if (time <= 0) return null

        return when {
            i.g.a.a.d0.b(time) -> i.g.a.a.d0.c(time, "HH:mm")
            // Anything under 86,400,000 ms (24 hours) old shows as "yesterday".
            System.currentTimeMillis() - time < 86400000L -> i.g.a.a.a0.a(R.string.base_yesterday)
            // Leap years, e.g. 2024 or 2000 but not 1900, show month-day only.
            Calendar.getInstance().apply { this.time = Date(time) }
                .get(Calendar.YEAR)
                .let { (it % 4 == 0 && it % 100 != 0) || it % 400 == 0 } -> i.g.a.a.d0.c(time, "MM-dd")
            else -> i.g.a.a.d0.c(time, "yyyy-MM-dd")
        }
    }
}
