/*
 * One shared RecyclerView view pool; the private constructor and holder object allow only this
 * single instance.
 */
package com.renvozo.manhattan.kt.view.recyclerview

import androidx.recyclerview.widget.RecyclerView

class FeedListPool private constructor() : RecyclerView.RecycledViewPool() {

    private object SingletonHolder {
        val pool = FeedListPool()
    }

    companion object {
        val instance: FeedListPool = SingletonHolder.pool
    }
}
