/*
 * Lets callers run requestAllBanners by invoking this object directly.
 */
package com.renvozo.manhattan.model.repository

class BannerRepositoryAllBanners(
    private val repository: BannerRepository
) {
    suspend operator fun invoke() = repository.requestAllBanners()
}
