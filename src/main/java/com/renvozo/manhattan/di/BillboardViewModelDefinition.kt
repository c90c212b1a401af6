package com.renvozo.manhattan.di

import com.renvozo.manhattan.model.repository.BillboardRepository
import com.renvozo.manhattan.ui.billboard.BillboardViewModel
import f0.f.c.i.a
import org.koin.core.scope.Scope

@Suppress("ClassName")
object BillboardViewModelDefinition : Function2<Scope, a, BillboardViewModel> {
    /**
     * Each call returns a new BillboardViewModel whose BillboardRepository comes from p1 by type.
     */
    override fun invoke(p1: Scope, p2: a): BillboardViewModel {
        return BillboardViewModel(
            p1.get<BillboardRepository>(),
         )
    }
}
