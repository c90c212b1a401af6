/*
 * Exposes the repository's category request as a no-argument suspend function that callers can
 * invoke.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.CommonResult

class GetEmojiCategoryLambda(
    private val repository: EmojiRepository
) : suspend () -> CommonResult<List<String>> {
    override suspend fun invoke(): CommonResult<List<String>> =
        repository.requestEmojiCategory()
}
