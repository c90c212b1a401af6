package com.renvozo.manhattan.libcore.base

import androidx.lifecycle.MutableLiveData

/**
 * Whether a page of the program is on screen now; the fragment shown last sets it.
 */
class PageVisibility private constructor() {

    val visible = MutableLiveData<Boolean>()

    companion object {
        private val instance = PageVisibility()

        @JvmStatic
        fun getInstance(): PageVisibility? = instance
    }
}
