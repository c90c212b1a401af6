package com.renvozo.manhattan.di

import com.renvozo.manhattan.model.repository.UserRepository
import com.renvozo.manhattan.ui.im.ChatViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("ClassName")
object ChatViewModelDefinition : Function2<Scope, DefinitionParameters, ChatViewModel> {
    /**
     * ChatViewModel receives only UserRepository, resolved from p1 by its type.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): ChatViewModel {
        return ChatViewModel(
            p1.get<UserRepository>(),
         )
    }
}
