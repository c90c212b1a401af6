package com.renvozo.manhattan.libcore.base

/**
 * The page a screen reports to analytics: its page id and an optional sub-page.
 */
data class PageInfo(val pageName: String, val duration: String?)
