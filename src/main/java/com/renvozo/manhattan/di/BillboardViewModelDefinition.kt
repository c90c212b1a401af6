package com.renvozo.manhattan.di

import com.renvozo.manhattan.model.repository.BillboardRepository
import com.renvozo.manhattan.ui.billboard.BillboardViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("ClassName")
object BillboardViewModelDefinition : Function2<Scope, DefinitionParameters, BillboardViewModel> {
    /**
     * Each call returns a new BillboardViewModel whose BillboardRepository comes from p1 by type.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): BillboardViewModel {
        return BillboardViewModel(
            p1.get<BillboardRepository>(),
         )
    }
}
