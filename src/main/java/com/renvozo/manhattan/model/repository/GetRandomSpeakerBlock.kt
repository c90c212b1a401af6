/*
 * Captures leftCount and forwards it to the repository's random-speaker request on each invoke.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.model.bean.SpeakerBean

/**
 * This class does not check leftCount, and it reaches the API call unchanged.
 */
internal class GetRandomSpeakerBlock(private val repository: ZitiaoXtoolRepository, private val leftCount: Int) {
    suspend operator fun invoke(): CommonResult<List<SpeakerBean>> = repository.getRandomSpeaker(leftCount)
}
