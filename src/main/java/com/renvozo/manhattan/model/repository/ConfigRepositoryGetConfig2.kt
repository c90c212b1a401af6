/*
 * Wraps ConfigRepository.requestConfig as a callable object: invoking an instance returns the
 * repository's CommonResult unchanged.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.model.bean.ConfigBean

class ConfigRepositoryGetConfig2(private val repository: ConfigRepository) {
    suspend operator fun invoke(): CommonResult<ConfigBean> {
        return repository.requestConfig()
    }
}
