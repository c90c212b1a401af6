package com.renvozo.manhattan.ui.xtool.section

import com.chad.library.adapter.base.entity.JSectionEntity
import com.renvozo.manhattan.util.TimeFormatter

/**
 * The date row above the galleries of one day; count is how many galleries sit under it.
 * A placeholder header (time -1) stands for the scan still running.
 */
class TimeHeader(val time: Long, val isPlaceholder: Boolean) : JSectionEntity(), SectionTimeImpl {
    var count: Int = 0
    val dateStr: String? = if (isPlaceholder) null else TimeFormatter.formatYMD(time)
    val timeDesc: String? = if (isPlaceholder) null else TimeFormatter.format(time)
    val title: String? get() = timeDesc

    override val isHeader: Boolean get() = true

    override fun sectionTime(): Long = time
}
