/*
 * Factory that builds a new HorizontalBreatheAdapter on every invoke.
 */
package com.renvozo.manhattan.ui.xtool

import com.renvozo.manhattan.adapter.HorizontalBreatheAdapter

object HorizontalBreatheAdapterProvider : kotlin.jvm.functions.Function0<HorizontalBreatheAdapter> {
    override fun invoke(): HorizontalBreatheAdapter = HorizontalBreatheAdapter()
}
