package com.renvozo.manhattan.di

import com.renvozo.manhattan.model.repository.BonusRepository
import com.renvozo.manhattan.ui.bonus.BonusViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("ClassName")
object BonusViewModelDefinition : Function2<Scope, DefinitionParameters, BonusViewModel> {
    /**
     * p1 resolves BonusRepository by its declared type; a missing definition throws.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): BonusViewModel {
        return BonusViewModel(
            p1.get<BonusRepository>(),
         )
    }
}
