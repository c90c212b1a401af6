package com.renvozo.manhattan.di

import com.renvozo.manhattan.kt.ui.startup.StartupViewModel
import com.renvozo.manhattan.model.repository.InvitationRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Only the InvitationRepository is injected.
 */
val StartupViewModelDefinition: Scope.(DefinitionParameters) -> StartupViewModel = {
    StartupViewModel(get<InvitationRepository>())
}
