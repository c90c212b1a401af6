/*
 * Exposes ConfigRepository.requestHotChannel as a callable object; invoking an instance suspends
 * and returns the repository's channel-list result unchanged.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.model.bean.ChannelBean

class ConfigRepositoryGetHotChannel2(private val repository: ConfigRepository) {
    suspend operator fun invoke() : CommonResult<List<ChannelBean>> {
        return repository.requestHotChannel()
    }
}
