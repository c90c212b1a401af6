/*
 * Supplies UserHomePagerViewModel with two dependencies resolved by type each time this definition
 * runs; passed parameters are unused.
 */
package com.renvozo.manhattan.di

import com.renvozo.manhattan.ui.user.vm.UserHomePagerViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val UserHomePagerViewModelDefinition: Scope.(DefinitionParameters) -> UserHomePagerViewModel = { parameters ->
    UserHomePagerViewModel(
            get(),
            get()
    )
}
