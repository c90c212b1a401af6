/*
 * Constructs NotificationViewModel from one dependency resolved by type in the current scope,
 * ignoring any definition parameters passed in.
 */
package com.renvozo.manhattan.di

import com.renvozo.manhattan.ui.notification.NotificationViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val NotificationViewModelDefinition: Scope.(DefinitionParameters) -> NotificationViewModel = { parameters ->
    NotificationViewModel(
            get()
    )
}
