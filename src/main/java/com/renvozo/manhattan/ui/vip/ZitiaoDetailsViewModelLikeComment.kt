/*
 * Sends a like or unlike for a comment, then hands the result to likeCommentBody on the main
 * thread.
 */
package com.renvozo.manhattan.ui.vip

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ZitiaoDetailsViewModel.likeCommentBlock(idComment: Long, isLike: Boolean) {
    val result = zitiaoRepository.requestLikeComment(conversation!!.id, idComment, false, isLike)
    withContext(Dispatchers.Main) {
        likeCommentBody(result, idComment, isLike)
    }
}
