/*
 * A callable wrapper that holds a page size and cursor from construction. Invoking it in a
 * coroutine fetches that page of bonus works through BonusRepository.requestBonusWorksList.
 */
package com.renvozo.manhattan.kt.model.repository

import com.renvozo.manhattan.kt.model.bean.ConversationModel
import com.renvozo.manhattan.libcore.base.data.CommonListBean
import com.renvozo.manhattan.libcore.base.data.CommonResult

class BonusWorksListRequest(
    private val repository: BonusRepository,
    private val count: Int,
    private val cursor: String?
) {
    /**
     * A null cursor is passed through unchanged to the repository.
     */
    suspend operator fun invoke(): CommonResult<CommonListBean<ConversationModel>> = repository.requestBonusWorksList(count, cursor)
}
