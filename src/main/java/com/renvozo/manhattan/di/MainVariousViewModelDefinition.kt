/*
 * Creates MainVariousViewModel from three arguments, each resolved by its parameter type from the
 * Koin scope; parameters are ignored.
 */
package com.renvozo.manhattan.di

import com.renvozo.manhattan.ui.community.MainVariousViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val MainVariousViewModelDefinition: Scope.(DefinitionParameters) -> MainVariousViewModel = { parameters ->
    MainVariousViewModel(
            get(),
            get(),
            get()
    )
}
