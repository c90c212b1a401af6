/*
 * Lets callers run requestBonusTotal by invoking this object with no arguments.
 */
package com.renvozo.manhattan.model.repository

class BonusRepositoryBonusTotal(
    private val repository: BonusRepository
) {
    suspend operator fun invoke() = repository.requestBonusTotal()
}
