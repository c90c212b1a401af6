/*
 * Binds a count and cursor into a no-argument suspend function that fetches hot recommendations.
 */
package com.renvozo.manhattan.kt.model.repository

class RecommendHotLambda(private val repository: RecommendRepository, private val count: Int, private val cursor: String?) : suspend () -> Any? {
    override suspend fun invoke() = repository.requestRecommendHot(count, cursor)
}
