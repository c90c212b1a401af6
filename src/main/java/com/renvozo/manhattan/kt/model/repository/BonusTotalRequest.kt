/*
 * A callable wrapper that, when invoked in a coroutine, returns the bonus total from
 * BonusRepository.requestBonusTotal.
 */
package com.renvozo.manhattan.kt.model.repository

import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.CommonValueBean

class BonusTotalRequest(private val repository: BonusRepository) {
    suspend operator fun invoke(): CommonResult<CommonValueBean> = repository.requestBonusTotal()
}
