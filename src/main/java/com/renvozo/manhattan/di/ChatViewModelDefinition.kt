package com.renvozo.manhattan.di

import com.renvozo.manhattan.model.repository.UserRepository
import com.renvozo.manhattan.ui.im.ChatViewModel
import f0.f.c.i.a
import org.koin.core.scope.Scope

@Suppress("ClassName")
object ChatViewModelDefinition : Function2<Scope, a, ChatViewModel> {
    /**
     * ChatViewModel receives only UserRepository, resolved from p1 by its type.
     */
    override fun invoke(p1: Scope, p2: a): ChatViewModel {
        return ChatViewModel(
            p1.get<UserRepository>(),
         )
    }
}
