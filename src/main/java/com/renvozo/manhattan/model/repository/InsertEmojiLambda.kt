/*
 * Holds one EmojiBean and sends that same bean to requestInsertEmoji each time the object is
 * invoked.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.model.bean.EmojiBean

class InsertEmojiLambda(
    private val repository: EmojiRepository,
    private val emojiBean: EmojiBean
) : suspend () -> CommonResult<EmojiBean> {
    override suspend fun invoke(): CommonResult<EmojiBean> =
        repository.requestInsertEmoji(emojiBean)
}
