/*
 * Constructs NotificationDetailViewModel with one dependency that Koin resolves by type;
 * resolution throws if no matching definition is registered.
 */
package com.renvozo.manhattan.di

import com.renvozo.manhattan.ui.notification.NotificationDetailViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val NotificationDetailViewModelDefinition: Scope.(DefinitionParameters) -> NotificationDetailViewModel = { parameters ->
    NotificationDetailViewModel(
            get()
    )
}
