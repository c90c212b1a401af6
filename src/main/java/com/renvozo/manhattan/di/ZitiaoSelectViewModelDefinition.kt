package com.renvozo.manhattan.di

import com.renvozo.manhattan.ui.xtool.vm.ZitiaoSelectViewModel
import f0.f.c.i.a
import org.koin.core.scope.Scope

@Suppress("ClassName")
object ZitiaoSelectViewModelDefinition : Function2<Scope, a, ZitiaoSelectViewModel> {
    /**
     * Built with no injected dependencies; a new instance on every call.
     */
    override fun invoke(p1: Scope, p2: a): ZitiaoSelectViewModel {
        return ZitiaoSelectViewModel(
         )
    }
}
