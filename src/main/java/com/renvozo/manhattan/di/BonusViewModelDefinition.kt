package com.renvozo.manhattan.di

import com.renvozo.manhattan.model.repository.BonusRepository
import com.renvozo.manhattan.ui.bonus.BonusViewModel
import f0.f.c.i.a
import org.koin.core.scope.Scope

@Suppress("ClassName")
object BonusViewModelDefinition : Function2<Scope, a, BonusViewModel> {
    /**
     * p1 resolves BonusRepository by its declared type; a missing definition throws.
     */
    override fun invoke(p1: Scope, p2: a): BonusViewModel {
        return BonusViewModel(
            p1.get<BonusRepository>(),
         )
    }
}
