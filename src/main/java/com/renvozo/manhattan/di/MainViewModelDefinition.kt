/*
 * Provides Koin with the function that creates MainViewModel, resolving its ConfigRepository from
 * the scope that invokes the definition.
 */
package com.renvozo.manhattan.di

import com.renvozo.manhattan.model.repository.ConfigRepository
import com.renvozo.manhattan.ui.home.MainViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("ClassName")
object MainViewModelDefinition : Function2<Scope, DefinitionParameters, MainViewModel> {
    /**
     * Only the config repository is injected; scope must supply a ConfigRepository.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MainViewModel {
        // A missing ConfigRepository definition makes resolution throw before MainViewModel is
        // built.
        return MainViewModel(
            scope.get<ConfigRepository>(),
         )
    }
}
