/*
 * Waits for the given delay, then fetches the conversation detail by publisher uid and
 * conversation id. On the main thread it copies k2Str and the footer flag onto the result, adds
 * preset messages and posts it as the conversation state.
 */
package com.renvozo.manhattan.ui.vip

import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.exception.ContentNotExistException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 获取对话详情
 * @receiver ZitiaoDetailsViewModel
 * @param delayMillis Long
 * @param isRefreshFooter Boolean
 */
internal suspend fun ZitiaoDetailsViewModel.requestDetail(delayMillis: Long, isRefreshFooter: Boolean) {
    delay(delayMillis)
    // Uses 0 as the uid when the conversation has no publisher.
    val mid = conversation!!.publisher?.let { conversation!!.publisher!!.uid } ?: 0L
    val result = zitiaoRepository.requestZitiaoDetail(mid, conversation!!.id)
    withContext(Dispatchers.Main) {
        when (result) {
            is CommonResult.Success -> {
                result.data!!.k2Str = conversation!!.k2Str
                result.data!!.isRefreshFooter = isRefreshFooter
                addPresetMessages(result.data!!)
                postConversationState(data = result.data)
            }
            is CommonResult.Error -> {
                // Only a ContentNotExistException posts a state, carrying just its message; any
                // other error posts nothing.
                if (result.exception is ContentNotExistException) {
                    postConversationState(msg = result.exception.message)
                }
            }
        }
    }
}
