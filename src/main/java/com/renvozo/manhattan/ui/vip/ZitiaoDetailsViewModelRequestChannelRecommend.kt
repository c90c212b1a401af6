/*
 * Fetches channel data for the first channel of the current conversation and publishes its items
 * to conversationListLiveData on the main thread, or null on error.
 */
package com.renvozo.manhattan.ui.vip

import com.renvozo.manhattan.libcore.base.data.CommonResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ZitiaoDetailsViewModel.requestChannelRecommend() {
    // Throws if conversation or channels is null, or if channels is empty.
    val idChannel = conversation?.channels!![0].id
    val result = classifyRepository.getChannelByTag(idChannel, 3, null)
    if (result is CommonResult.Success) {
        withContext(Dispatchers.Main) {
            conversationListLiveData.value = result.data.items
        }
    }
    if (result is CommonResult.Error) {
        withContext(Dispatchers.Main) {
            conversationListLiveData.value = null
        }
    }
}
