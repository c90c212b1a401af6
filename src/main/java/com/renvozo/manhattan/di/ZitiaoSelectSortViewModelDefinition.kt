package com.renvozo.manhattan.di

import com.renvozo.manhattan.ui.xtool.vm.ZitiaoSelectSortViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("ClassName")
object ZitiaoSelectSortViewModelDefinition : Function2<Scope, DefinitionParameters, ZitiaoSelectSortViewModel> {
    /**
     * Nothing is resolved from scope; each invocation constructs a separate instance.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ZitiaoSelectSortViewModel {
        return ZitiaoSelectSortViewModel(
         )
    }
}
