package com.renvozo.manhattan.di

import com.renvozo.manhattan.ui.user.vm.UserTimConversationViewModel
import f0.f.c.i.a
import org.koin.core.scope.Scope

@Suppress("ClassName")
object UserTimConversationViewModelDefinition : Function2<Scope, a, UserTimConversationViewModel> {
    /**
     * No dependencies are resolved from p1; each call returns a new instance.
     */
    override fun invoke(p1: Scope, p2: a): UserTimConversationViewModel {
        return UserTimConversationViewModel(
         )
    }
}
