package com.kit.extension.view

import android.os.SystemClock
import android.view.View

/**
 * A click listener that drops clicks coming within debounceTime ms of the last one it let through.
 */
fun View.clickWithDebounce(debounceTime: Long = 600L, action: () -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        private var lastClickTime = 0L

        override fun onClick(v: View) {
            if (SystemClock.elapsedRealtime() - lastClickTime < debounceTime) return
            lastClickTime = SystemClock.elapsedRealtime()
            action()
        }
    })
}
