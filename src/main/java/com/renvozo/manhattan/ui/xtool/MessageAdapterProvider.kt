/*
 * Builds a fresh BaseMessageAdapter with edit mode off each time it is invoked.
 */
package com.renvozo.manhattan.ui.xtool

import com.renvozo.manhattan.adapter.BaseMessageAdapter

object MessageAdapterProvider : kotlin.jvm.functions.Function0<BaseMessageAdapter> {

    override fun invoke(): BaseMessageAdapter = BaseMessageAdapter(isEditMode = false)

}
