package com.renvozo.manhattan.di

import com.renvozo.manhattan.model.repository.ConfigRepository
import com.renvozo.manhattan.ui.home.MainViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("ClassName")
object MainViewModelDefinition : Function2<Scope, DefinitionParameters, MainViewModel> {
    /**
     * Only the config repository is injected; p1 must supply a ConfigRepository.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): MainViewModel {
        return MainViewModel(
            p1.get<ConfigRepository>(),
         )
    }
}
