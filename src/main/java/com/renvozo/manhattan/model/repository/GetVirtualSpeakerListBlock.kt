/*
 * Fetches the virtual speaker list through the repository when invoked, and takes no arguments.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.model.bean.VirtualSpeakerBean

/**
 * Since it holds no request data, one instance can be invoked repeatedly.
 */
internal class GetVirtualSpeakerListBlock(private val repository: ZitiaoXtoolRepository) {
    suspend operator fun invoke(): CommonResult<List<VirtualSpeakerBean>> = repository.getVirtualSpeakerList()
}
