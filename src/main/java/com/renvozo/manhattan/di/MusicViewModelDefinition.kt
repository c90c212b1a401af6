package com.renvozo.manhattan.di

import com.renvozo.manhattan.model.repository.MusicRepository
import com.renvozo.manhattan.ui.music.MusicViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("ClassName")
object MusicViewModelDefinition : Function2<Scope, DefinitionParameters, MusicViewModel> {
    /**
     * Resolves MusicRepository from p1; ZitiaoPublishViewModelDefinition requests the same type.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): MusicViewModel {
        return MusicViewModel(
            p1.get<MusicRepository>(),
         )
    }
}
