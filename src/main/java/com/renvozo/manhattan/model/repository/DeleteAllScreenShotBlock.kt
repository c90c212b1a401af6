/*
 * Holds one conversation id and, when invoked, passes it to the repository's deleteAllScreenShot.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.GeneralValueBean

/**
 * invoke suspends, so callers need a coroutine scope, and each call sends the same id again.
 */
internal class DeleteAllScreenShotBlock(private val repository: ZitiaoXtoolRepository, private val id_conversation: Long) {
    suspend operator fun invoke(): CommonResult<GeneralValueBean> = repository.deleteAllScreenShot(id_conversation)
}
