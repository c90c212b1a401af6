package com.renvozo.manhattan.di

import com.renvozo.manhattan.model.repository.MusicRepository
import com.renvozo.manhattan.ui.music.MusicViewModel
import f0.f.c.i.a
import org.koin.core.scope.Scope

@Suppress("ClassName")
object MusicViewModelDefinition : Function2<Scope, a, MusicViewModel> {
    /**
     * Resolves MusicRepository from p1; ZitiaoPublishViewModelDefinition requests the same type.
     */
    override fun invoke(p1: Scope, p2: a): MusicViewModel {
        return MusicViewModel(
            p1.get<MusicRepository>(),
         )
    }
}
