/*
 * Binds a count and cursor into a no-argument suspend function that fetches the friend timeline.
 */
package com.renvozo.manhattan.kt.model.repository

class RecommendFriendTimelineLambda(private val repository: RecommendRepository, private val count: Int, private val cursor: String?) :
    suspend () -> Any? {
    override suspend fun invoke() = repository.requestFriendTimeline(count, cursor)
}
