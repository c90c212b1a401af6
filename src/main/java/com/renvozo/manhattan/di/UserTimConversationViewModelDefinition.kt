package com.renvozo.manhattan.di

import com.renvozo.manhattan.ui.user.vm.UserTimConversationViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("ClassName")
object UserTimConversationViewModelDefinition : Function2<Scope, DefinitionParameters, UserTimConversationViewModel> {
    /**
     * No dependencies are resolved from scope; each call returns a new instance.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UserTimConversationViewModel {
        return UserTimConversationViewModel(
         )
    }
}
