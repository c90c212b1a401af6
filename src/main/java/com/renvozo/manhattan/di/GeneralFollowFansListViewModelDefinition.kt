package com.renvozo.manhattan.di

import com.renvozo.manhattan.model.repository.FriendShipFollowUnFollowRepository
import com.renvozo.manhattan.ui.common.vm.GeneralFollowFansListViewModel
import f0.f.c.i.a
import org.koin.core.scope.Scope

@Suppress("ClassName")
object GeneralFollowFansListViewModelDefinition : Function2<Scope, a, GeneralFollowFansListViewModel> {
    /**
     * Requests the same repository type as GeneralFollowUnFollowViewModelDefinition; p1 must be
     * able to supply it.
     */
    override fun invoke(p1: Scope, p2: a): GeneralFollowFansListViewModel {
        return GeneralFollowFansListViewModel(
            p1.get<FriendShipFollowUnFollowRepository>(),
         )
    }
}
