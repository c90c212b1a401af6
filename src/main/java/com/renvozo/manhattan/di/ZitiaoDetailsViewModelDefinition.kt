/*
 * Creates ZitiaoDetailsViewModel from four dependencies, each resolved by the matching constructor
 * parameter type from the Koin scope when this runs.
 */
package com.renvozo.manhattan.di

import com.renvozo.manhattan.ui.vip.ZitiaoDetailsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ZitiaoDetailsViewModelDefinition: Scope.(DefinitionParameters) -> ZitiaoDetailsViewModel = { parameters ->
    ZitiaoDetailsViewModel(
            get(),
            get(),
            get(),
            get()
    )
}
