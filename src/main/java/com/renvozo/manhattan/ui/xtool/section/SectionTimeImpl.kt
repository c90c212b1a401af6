package com.renvozo.manhattan.ui.xtool.section

/**
 * An entry of the scan list that sorts by time, newest first.
 */
interface SectionTimeImpl {
    fun sectionTime(): Long
}
