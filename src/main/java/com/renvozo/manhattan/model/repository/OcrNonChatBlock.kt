/*
 * Captures pictures and a uid and runs the repository's non-chat ocr request with them on invoke.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.model.bean.ConversationBean

/**
 * Works like OcrBlock, but also passes uid along with the pictures.
 */
internal class OcrNonChatBlock(private val repository: ZitiaoXtoolRepository, private val pics: List<String>, private val uid: Long) {
    suspend operator fun invoke(): CommonResult<ConversationBean> = repository.ocrNonChat(pics, uid)
}
