package com.renvozo.manhattan.di

import com.renvozo.manhattan.model.repository.MusicRepository
import com.renvozo.manhattan.model.repository.SearchRepository
import com.renvozo.manhattan.model.repository.TopicRepository
import com.renvozo.manhattan.model.repository.ZitiaoXtoolRepository
import com.renvozo.manhattan.ui.xtool.vm.ZitiaoPublishViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("ClassName")
object ZitiaoPublishViewModelDefinition : Function2<Scope, DefinitionParameters, ZitiaoPublishViewModel> {
    /**
     * Arguments are positional and must follow the constructor's parameter order; any of the four
     * repositories missing from scope makes this call throw.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ZitiaoPublishViewModel {
        return ZitiaoPublishViewModel(
            scope.get<ZitiaoXtoolRepository>(),
            scope.get<SearchRepository>(),
            scope.get<TopicRepository>(),
            scope.get<MusicRepository>(),
         )
    }
}
