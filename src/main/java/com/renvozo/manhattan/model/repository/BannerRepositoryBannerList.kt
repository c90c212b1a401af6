/*
 * Fixes an id at construction, so every invoke requests that same list.
 */
package com.renvozo.manhattan.model.repository

class BannerRepositoryBannerList(
    private val repository: BannerRepository,
    private val id: String?
) {
    suspend operator fun invoke() = repository.requestBannerList(id)
}
