/*
 * Wraps the recommended-channel list request as a no-argument suspend function.
 */
package com.renvozo.manhattan.kt.model.repository

class RecommendChannelsLambda(private val repository: RecommendRepository) :
    suspend () -> Any? {
    override suspend fun invoke() = repository.requestRecommendChannels()
}
