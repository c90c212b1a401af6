package com.renvozo.manhattan.impl

/**
 * A tab page that scrolls its list back to the top when its tab is picked again, and refreshes it when asked.
 */
interface IScrollToTop {
    fun scrollToTop(needRefresh: Boolean)
}
