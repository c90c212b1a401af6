package com.renvozo.manhattan.di

import com.renvozo.manhattan.model.repository.SearchRepository
import com.renvozo.manhattan.ui.user.userpick.UserPickViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("ClassName")
object UserPickViewModelDefinition : Function2<Scope, DefinitionParameters, UserPickViewModel> {
    /**
     * UserPickViewModel gets SearchRepository from p1, a type ZitiaoPublishViewModelDefinition
     * also requests.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): UserPickViewModel {
        return UserPickViewModel(
            p1.get<SearchRepository>(),
         )
    }
}
