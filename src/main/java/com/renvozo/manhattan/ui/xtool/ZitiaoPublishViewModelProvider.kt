/*
 * Resolves ZitiaoPublishViewModel through Koin for the given owner on each invoke, passing the
 * optional qualifier and parameter supplier. The owner's ViewModelStore decides whether an
 * existing instance is returned.
 */
package com.renvozo.manhattan.ui.xtool

import androidx.lifecycle.ViewModelStoreOwner
import com.renvozo.manhattan.ui.xtool.vm.ZitiaoPublishViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class ZitiaoPublishViewModelProvider(private val owner: ViewModelStoreOwner, private val qualifier: Qualifier?, private val parameters: (() -> DefinitionParameters)?) : kotlin.jvm.functions.Function0<ZitiaoPublishViewModel> {

    override fun invoke(): ZitiaoPublishViewModel = owner.getViewModel(ZitiaoPublishViewModel::class, qualifier, parameters)

}
