/*
 * Acts as Koin's factory function for UserChampionViewModel, building it around the UserRepository
 * resolved from the scope that invokes the definition.
 */
package com.renvozo.manhattan.di

import com.renvozo.manhattan.model.repository.UserRepository
import com.renvozo.manhattan.ui.user.vm.UserChampionViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("ClassName")
object UserChampionViewModelDefinition : Function2<Scope, DefinitionParameters, UserChampionViewModel> {
    /**
     * Resolves UserRepository from scope, the same type ChatViewModelDefinition requests.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UserChampionViewModel {
        // Resolution throws here, before construction, when scope lacks a UserRepository
        // definition.
        return UserChampionViewModel(
            scope.get<UserRepository>(),
         )
    }
}
