/*
 * Binds a keyword, page size and cursor into a suspend function, so each call repeats the same
 * keyword search page.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.GeneralListBean
import com.renvozo.manhattan.model.bean.EmojiBean

class SearchEmojiByKeywordLambda(
    private val repository: EmojiRepository,
    private val keyword: String,
    private val count: Long,
    private val cursor: String
) : suspend () -> CommonResult<GeneralListBean<EmojiBean>> {
    override suspend fun invoke(): CommonResult<GeneralListBean<EmojiBean>> =
        repository.requestSearchEmojiByKeyword(
            keyword = keyword,
            count = count,
            cursor = cursor
        )
}
