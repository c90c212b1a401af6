/*
 * Wraps one bonus-list fetch as a callable object. It keeps the page size and cursor given at
 * construction and, when invoked inside a coroutine, passes them to
 * BonusRepository.requestBonusList.
 */
package com.renvozo.manhattan.kt.model.repository

import com.renvozo.manhattan.kt.model.bean.BonusModel
import com.renvozo.manhattan.libcore.base.data.CommonListBean
import com.renvozo.manhattan.libcore.base.data.CommonResult

class BonusListRequest(
    private val repository: BonusRepository,
    private val count: Int,
    private val cursor: String?
) {
    suspend operator fun invoke(): CommonResult<CommonListBean<BonusModel>> = repository.requestBonusList(count, cursor)
}
