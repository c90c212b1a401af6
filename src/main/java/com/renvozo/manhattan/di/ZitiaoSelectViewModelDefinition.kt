/*
 * Supplies Koin with a creation function for ZitiaoSelectViewModel, which needs nothing from the
 * scope.
 */
package com.renvozo.manhattan.di

import com.renvozo.manhattan.ui.xtool.vm.ZitiaoSelectViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("ClassName")
object ZitiaoSelectViewModelDefinition : Function2<Scope, DefinitionParameters, ZitiaoSelectViewModel> {
    /**
     * Each call returns a separate instance built with no arguments.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ZitiaoSelectViewModel {
        return ZitiaoSelectViewModel(
         )
    }
}
