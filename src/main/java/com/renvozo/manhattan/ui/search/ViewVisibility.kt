package com.renvozo.manhattan.ui.search

import android.view.View

/** Shorthands for the visibility switches of the search screens. */
fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}
