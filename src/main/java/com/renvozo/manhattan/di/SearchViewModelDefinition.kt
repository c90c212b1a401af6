/*
 * Builds SearchViewModel from two dependencies that Koin resolves by the constructor's parameter
 * types; parameters go unused.
 */
package com.renvozo.manhattan.di

import com.renvozo.manhattan.ui.search.SearchViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val SearchViewModelDefinition: Scope.(DefinitionParameters) -> SearchViewModel = { parameters ->
    SearchViewModel(
        get() ,
        get()
    )
}
