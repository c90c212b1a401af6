/*
 * Wraps a list of screenshots into a repository upload request that is deferred until it is
 * invoked.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.model.bean.ScreenshotBean

/**
 * The list goes to the repository as it was given, and invoke must run inside a coroutine.
 */
internal class CreateScreenshotBlock(private val repository: ZitiaoXtoolRepository, private val screenshots: List<ScreenshotBean>) {
    suspend operator fun invoke(): CommonResult<List<ScreenshotBean>> = repository.createScreenshot(screenshots)
}
