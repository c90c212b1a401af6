/*
 * Captures image urls and runs the repository's ocr request with them on invoke.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.model.bean.ConversationBean

/**
 * This class adds no check, so an empty list is forwarded as it is.
 */
internal class OcrBlock(private val repository: ZitiaoXtoolRepository, private val urls: List<String>) {
    suspend operator fun invoke(): CommonResult<ConversationBean> = repository.ocr(urls)
}
