/*
 * Registers as Koin's creation function for GeneralFollowUnFollowViewModel, handing it the
 * FriendShipFollowUnFollowRepository resolved from whichever scope invokes it.
 */
package com.renvozo.manhattan.di

import com.renvozo.manhattan.model.repository.FriendShipFollowUnFollowRepository
import com.renvozo.manhattan.ui.common.vm.GeneralFollowUnFollowViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Implementing Function2 of Scope and DefinitionParameters gives this object the shape of a Koin
 * definition lambda.
 */
@Suppress("ClassName")
object GeneralFollowUnFollowViewModelDefinition : Function2<Scope, DefinitionParameters, GeneralFollowUnFollowViewModel> {
    /**
     * Each call builds a new view model; scope must already hold a FriendShipFollowUnFollowRepository
     * definition.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GeneralFollowUnFollowViewModel {
        return GeneralFollowUnFollowViewModel(
            scope.get<FriendShipFollowUnFollowRepository>(),
         )
    }
}
