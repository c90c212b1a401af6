/*
 * Binds count and cursor at construction, so requesting another page needs a new instance.
 */
package com.renvozo.manhattan.model.repository

class BonusRepositoryBonusList(
    private val repository: BonusRepository,
    private val count: Int,
    private val cursor: String?
) {
    suspend operator fun invoke() = repository.requestBonusList(count, cursor)
}
