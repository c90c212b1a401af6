/*
 * Deletes a story through the repository on the caller's dispatcher. Then, on the main thread, it
 * either announces the deletion by id and records it for analytics, or shows the error's message
 * as a toast.
 */
package com.renvozo.manhattan.ui.vip

import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.model.event.EventConversationDelete
import com.renvozo.manhattan.libcore.base.Analytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.clipboard.ToastUtils as ToastUtils
import org.greenrobot.eventbus.EventBus

internal suspend fun ZitiaoDetailsViewModel.deleteZitiaoBody(conversationId: Long) {
    val result = zitiaoRepository.requestDeleteZitiao(conversationId)

    withContext(Dispatchers.Main) {
        if (result is CommonResult.Success) {
            EventBus.getDefault().post(EventConversationDelete(conversationId))
            // The id goes to analytics as text, and the second field is passed empty.
            Analytics.trackDelete(conversationId.toString(),"")
        } else if (result is CommonResult.Error) {
            ToastUtils.showToast(result.exception.message)
        }
    }
}
