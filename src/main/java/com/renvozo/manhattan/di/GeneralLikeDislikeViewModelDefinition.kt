/*
 * Builds GeneralLikeDislikeViewModel from the scope, filling its one argument with get(); the
 * passed parameters go unused.
 */
package com.renvozo.manhattan.di

import com.renvozo.manhattan.ui.common.vm.GeneralLikeDislikeViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val GeneralLikeDislikeViewModelDefinition: Scope.(DefinitionParameters) -> GeneralLikeDislikeViewModel = { parameters ->
    GeneralLikeDislikeViewModel(get())
}
