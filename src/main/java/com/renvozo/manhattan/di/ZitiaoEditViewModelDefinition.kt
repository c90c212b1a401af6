/*
 * Builds ZitiaoEditViewModel with one dependency looked up by type in the Koin scope when the
 * definition is invoked.
 */
package com.renvozo.manhattan.di

import com.renvozo.manhattan.ui.xtool.vm.ZitiaoEditViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ZitiaoEditViewModelDefinition: Scope.(DefinitionParameters) -> ZitiaoEditViewModel = {
    ZitiaoEditViewModel(
            get()
    )
}
