package com.renvozo.manhattan.di

import com.renvozo.manhattan.model.repository.BillboardRepository
import com.renvozo.manhattan.ui.billboard.BillboardViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("ClassName")
object BillboardViewModelDefinition : Function2<Scope, DefinitionParameters, BillboardViewModel> {
    /**
     * Each call returns a new BillboardViewModel whose BillboardRepository comes from scope by type.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): BillboardViewModel {
        return BillboardViewModel(
            scope.get<BillboardRepository>(),
         )
    }
}
