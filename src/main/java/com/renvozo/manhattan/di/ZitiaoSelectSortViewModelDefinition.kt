package com.renvozo.manhattan.di

import com.renvozo.manhattan.ui.xtool.vm.ZitiaoSelectSortViewModel
import f0.f.c.i.a
import org.koin.core.scope.Scope

@Suppress("ClassName")
object ZitiaoSelectSortViewModelDefinition : Function2<Scope, a, ZitiaoSelectSortViewModel> {
    /**
     * Nothing is resolved from p1; each invocation constructs a separate instance.
     */
    override fun invoke(p1: Scope, p2: a): ZitiaoSelectSortViewModel {
        return ZitiaoSelectSortViewModel(
         )
    }
}
