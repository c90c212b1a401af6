/*
 * Koin definition that builds AccountEditViewModel, whose one constructor argument is resolved by
 * type through get().
 */
package com.renvozo.manhattan.di

import com.renvozo.manhattan.ui.account.AccountEditViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val AccountEditViewModelDefinition: Scope.(DefinitionParameters) -> AccountEditViewModel = {
    AccountEditViewModel(get())
}
