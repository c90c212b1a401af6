/*
 * Gives Koin a creation function for MusicViewModel that pulls the MusicRepository from the
 * invoking scope on every resolution.
 */
package com.renvozo.manhattan.di

import com.renvozo.manhattan.model.repository.MusicRepository
import com.renvozo.manhattan.ui.music.MusicViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("ClassName")
object MusicViewModelDefinition : Function2<Scope, DefinitionParameters, MusicViewModel> {
    /**
     * Resolves MusicRepository from scope; ZitiaoPublishViewModelDefinition requests the same type.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MusicViewModel {
        // Every call constructs a new MusicViewModel; the scope throws if MusicRepository has no
        // definition.
        return MusicViewModel(
            scope.get<MusicRepository>(),
         )
    }
}
