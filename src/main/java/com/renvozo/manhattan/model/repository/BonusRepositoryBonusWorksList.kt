/*
 * Holds count and cursor fixed, so each invoke repeats the same works-list request.
 */
package com.renvozo.manhattan.model.repository

class BonusRepositoryBonusWorksList(private val repository: BonusRepository, private val count: Int, private val cursor: String?) {
    suspend operator fun invoke() = repository.requestBonusWorksList(count, cursor)
}
