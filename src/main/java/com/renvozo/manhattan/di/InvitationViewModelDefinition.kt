package com.renvozo.manhattan.di

import com.renvozo.manhattan.model.repository.InvitationRepository
import com.renvozo.manhattan.ui.invitation.InvitationViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("ClassName")
object InvitationViewModelDefinition : Function2<Scope, DefinitionParameters, InvitationViewModel> {
    /**
     * Resolution throws, before the view model is constructed, if scope has no InvitationRepository
     * definition.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): InvitationViewModel {
        return InvitationViewModel(
            scope.get<InvitationRepository>(),
         )
    }
}
