/*
 * Sends a request to raise one conversation's view count and ignores the result.
 */
package com.renvozo.manhattan.ui.vip

class ZitiaoViewCountIncreaseLambda(
    private val viewModel: ZitiaoDetailsViewModel,
    private val conversationId: Long
) {
    suspend fun invokeSuspend() {
        viewModel.zitiaoRepository.requestZitiaoViewCountIncrease(conversationId)
    }
}
