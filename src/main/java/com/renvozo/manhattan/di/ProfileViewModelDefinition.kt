/*
 * Builds ProfileViewModel with two dependencies, both fetched by type from the Koin scope at
 * creation time.
 */
package com.renvozo.manhattan.di

import com.renvozo.manhattan.ui.user.vm.ProfileViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ProfileViewModelDefinition: Scope.(DefinitionParameters) -> ProfileViewModel = { parameters ->
    ProfileViewModel(
            get(),
            get()
    )
}
