/*
 * Supplies Koin with a function that builds GeneralFollowFansListViewModel around the
 * FriendShipFollowUnFollowRepository taken from the invoking scope.
 */
package com.renvozo.manhattan.di

import com.renvozo.manhattan.model.repository.FriendShipFollowUnFollowRepository
import com.renvozo.manhattan.ui.common.vm.GeneralFollowFansListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("ClassName")
object GeneralFollowFansListViewModelDefinition : Function2<Scope, DefinitionParameters, GeneralFollowFansListViewModel> {
    /**
     * Requests the same repository type as GeneralFollowUnFollowViewModelDefinition; scope must be
     * able to supply it.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GeneralFollowFansListViewModel {
        // Whether both follow view models share one repository instance depends on how the scope
        // defines that repository, single or factory.
        return GeneralFollowFansListViewModel(
            scope.get<FriendShipFollowUnFollowRepository>(),
         )
    }
}
