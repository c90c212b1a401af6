/*
 * Holds one emoji id and, on each invoke, reports that id through requestUseEmoji, returning the
 * server's result.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.GeneralValueBean

class UseEmojiLambda(
    private val repository: EmojiRepository,
    private val id: Long
) : suspend () -> CommonResult<GeneralValueBean> {
    override suspend fun invoke(): CommonResult<GeneralValueBean> =
        repository.requestUseEmoji(id)
}
