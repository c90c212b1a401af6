/*
 * Loads one page of top-level comments for the current conversation through the repository, then
 * on the main thread stores the returned cursor and publishes the items with an end-of-list flag
 * to commentListLiveData.
 */
package com.renvozo.manhattan.ui.vip

import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.data.CommonResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取一级评论列表
 * @receiver ZitiaoDetailsViewModel
 * @param isRefresh Boolean
 */
internal suspend fun ZitiaoDetailsViewModel.requestCommentList(isRefresh: Boolean) {
    val loadMoreState = BaseViewModel.PageState()
    if (isRefresh) {
        nextCursor = null
    }
    // Passes the stored cursor, so each call continues from the page that the previous call ended
    // on.
    val result = zitiaoRepository.requestCommentList(conversation!!.id, nextCursor, 20, 3)
    withContext(Dispatchers.Main) {
        when (result) {
            is CommonResult.Success -> {
                // End is reached when the cursor is missing, not numeric or at most 0, or when
                // there are no items: cursor "0" gives true, and cursor "15" with items gives
                // false.
                val isEnd =
                    (result.data.nextCursor?.toLongOrNull() ?: 0) <= 0 || result.data.items.isNullOrEmpty()
                nextCursor = result.data.nextCursor
                if (isRefresh) {
                    commentListLiveData.value = result.data.items to isEnd
                    loadMoreState.canLoadNextPage = true
                } else {
                    commentListLiveData.value = result.data.items to isEnd
                    loadMoreState.canLoadNextPage = isEnd
                }
            }
            else -> loadMoreState.canLoadNextPage = isRefresh
        }
    }
}
