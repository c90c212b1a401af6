/*
 * Supplies Koin with a function creating UserPickViewModel, with its SearchRepository looked up by
 * type in the scope that calls invoke.
 */
package com.renvozo.manhattan.di

import com.renvozo.manhattan.model.repository.SearchRepository
import com.renvozo.manhattan.ui.user.userpick.UserPickViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("ClassName")
object UserPickViewModelDefinition : Function2<Scope, DefinitionParameters, UserPickViewModel> {
    /**
     * UserPickViewModel gets SearchRepository from scope, a type ZitiaoPublishViewModelDefinition
     * also requests.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UserPickViewModel {
        // A new view model comes from every call; a missing SearchRepository definition throws
        // first.
        return UserPickViewModel(
            scope.get<SearchRepository>(),
         )
    }
}
