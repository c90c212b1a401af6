package com.renvozo.manhattan.adapter

import com.renvozo.manhattan.model.bean.BehaviorBean
import com.renvozo.manhattan.model.event.EventConversationDelete
import com.renvozo.manhattan.model.event.EventConversationLike

/**
 * Applies the conversation events to a feed list: a like event updates the matching card's counts
 * and flags, a delete event takes the matching card out.
 */
object ConversationUpdater {

    fun updateLike(adapter: BaseSrpAdapter, event: EventConversationLike) {
        adapter.data.forEachIndexed { index, item ->
            if (item.id == event.conversationId) {
                item.mSpeLikeCount = event.likeCount
                item.mSpeDislikeCount = event.dislikeCount
                if (item.behaviorDto == null) {
                    item.behaviorDto = BehaviorBean()
                }
                item.behaviorDto?.apply {
                    liked = event.liked
                    disliked = event.disliked
                }
                adapter.notifyItemChanged(index + adapter.headerLayoutCount)
            }
        }
    }

    fun delete(adapter: BaseSrpAdapter, event: EventConversationDelete) {
        adapter.data.firstOrNull { it.id == event.conversationId }?.let { adapter.remove(it) }
    }
}
