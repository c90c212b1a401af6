/*
 * Sends a like or unlike for a reply under a comment, then checks a successful result's value on
 * the main thread.
 */
package com.renvozo.manhattan.ui.vip

import android.text.TextUtils
import com.renvozo.manhattan.libcore.base.data.CommonResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ZitiaoDetailsViewModel.likeCommentSubBlock(idComment: Long, idCommentSub: Long, isLike: Boolean) {
    // Throws before any request is sent when conversation is null.
    val result = zitiaoRepository.requestLikeCommentSub(conversation!!.id, idComment, idCommentSub, false, isLike)
    withContext(Dispatchers.Main) {
        if (result is CommonResult.Success) {
            TextUtils.isEmpty(result.data.value)
        }
    }
}
