/*
 * Gives Koin a creation function for ChatViewModel, so each resolution produces a view model built
 * on the scope's UserRepository.
 */
package com.renvozo.manhattan.di

import com.renvozo.manhattan.model.repository.UserRepository
import com.renvozo.manhattan.ui.im.ChatViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("ClassName")
object ChatViewModelDefinition : Function2<Scope, DefinitionParameters, ChatViewModel> {
    /**
     * ChatViewModel receives only UserRepository, resolved from scope by its type.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ChatViewModel {
        // A missing UserRepository definition throws here, before ChatViewModel is constructed.
        return ChatViewModel(
            scope.get<UserRepository>(),
         )
    }
}
