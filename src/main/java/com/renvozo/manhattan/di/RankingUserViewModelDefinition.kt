package com.renvozo.manhattan.di

import com.renvozo.manhattan.kt.ui.rank.user.RankingUserViewModel
import com.renvozo.manhattan.kt.model.repository.RankingRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Only the RankingRepository is injected.
 */
val RankingUserViewModelDefinition: Scope.(DefinitionParameters) -> RankingUserViewModel = {
    RankingUserViewModel(get<RankingRepository>())
}
