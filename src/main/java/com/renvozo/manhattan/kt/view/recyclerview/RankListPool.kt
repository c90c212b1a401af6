/*
 * One shared RecyclerView view pool; the private constructor and holder object allow only this
 * single instance.
 */
package com.renvozo.manhattan.kt.view.recyclerview

import androidx.recyclerview.widget.RecyclerView

class RankListPool private constructor() : RecyclerView.RecycledViewPool() {

    private object SingletonHolder {
        val pool = RankListPool()
    }

    companion object {
        val instance: RankListPool = SingletonHolder.pool
    }
}
