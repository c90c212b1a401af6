/*
 * Binds a channel id, count and cursor into a no-argument suspend function that requests that
 * channel's recommendations.
 */
package com.renvozo.manhattan.kt.model.repository

class RecommendChannelLambda(
    private val repository: RecommendRepository,
    private val channelId: String,
    private val count: Int,
    private val cursor: String?
) : suspend () -> Any? {
    override suspend fun invoke() = repository.requestRecommendChannel(channelId, count, cursor)
}
