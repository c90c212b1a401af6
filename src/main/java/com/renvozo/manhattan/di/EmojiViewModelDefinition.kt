/*
 * Acts as the Koin creation function for EmojiViewModel, handing it the EmojiRepository resolved
 * from the scope that invokes it.
 */
package com.renvozo.manhattan.di

import com.renvozo.manhattan.model.repository.EmojiRepository
import com.renvozo.manhattan.ui.emoji.EmojiViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("ClassName")
object EmojiViewModelDefinition : Function2<Scope, DefinitionParameters, EmojiViewModel> {
    /**
     * scope must hold an EmojiRepository definition, or this call throws.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): EmojiViewModel {
        // Each call constructs a fresh EmojiViewModel around the resolved repository.
        return EmojiViewModel(
            scope.get<EmojiRepository>(),
         )
    }
}
