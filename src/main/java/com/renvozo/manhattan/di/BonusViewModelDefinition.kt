/*
 * Supplies Koin with a factory function that creates a BonusViewModel from the BonusRepository
 * found in the calling scope.
 */
package com.renvozo.manhattan.di

import com.renvozo.manhattan.model.repository.BonusRepository
import com.renvozo.manhattan.ui.bonus.BonusViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * A singleton object matching Koin's definition signature, so it can be registered directly.
 */
@Suppress("ClassName")
object BonusViewModelDefinition : Function2<Scope, DefinitionParameters, BonusViewModel> {
    /**
     * scope resolves BonusRepository by its declared type; a missing definition throws.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): BonusViewModel {
        return BonusViewModel(
            scope.get<BonusRepository>(),
         )
    }
}
