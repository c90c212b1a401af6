/*
 * Fetches one page of 20 comment, like or mark notifications for the user through the repository.
 * It keeps the cursor between calls so that load-more continues where the last page ended. Each
 * call builds a fresh PageState in which only the fields for its outcome are set, and publishes it
 * through uiState for the activity to act on.
 */
package com.renvozo.manhattan.ui.notification

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.CollectionUtils
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.data.BaseBean
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.model.repository.NotificationRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.renvozo.manhattan.utils.UserManager

class NotificationDetailViewModel(notificationRepository: NotificationRepository) : BaseViewModel() {

    private val repository = notificationRepository
    private var nextCursor: String? = null

    val uiState = MutableLiveData<PageState<BaseBean>>()

    fun getNotificationDetailList(isRefresh: Boolean, notificationType: Int) {
        viewModelScope.launch(Dispatchers.Default) {
            val state = PageState<BaseBean>()
            // A refresh drops the saved cursor, so the first page is requested with a null cursor.
            if (isRefresh) {
                nextCursor = null
            }
            val cursor = nextCursor
            val userId = UserManager.uid
            val result = when (notificationType) {
                0 -> repository.getNotificationCommentList(
                    20,
                    cursor,
                    userId
                )

                1 -> repository.getNotificationLikeList(20, cursor, userId)

                2 -> repository.getNotificationMarkList(20, cursor, userId)

                else -> repository.getNotificationCommentList(20, cursor, userId)
            }

            if (result is CommonResult.Success) {
                val data = result.data
                // An empty page sets hasMore on refresh and isRefresh on load-more; the activity
                // treats these as show the empty view and end the list.
                if (CollectionUtils.isEmpty(data.items)) {
                    if (isRefresh) {
                        state.hasMore = true
                    } else {
                        state.isRefresh = true
                    }
                } else {
                    if (isRefresh) {
                        state.items = data.items
                    } else {
                        state.extraItems = data.items
                    }
                    if (data.isListEnd) {
                        state.isRefresh = true
                    }
                }
                // The cursor advances only on success, so a failed load-more retried later asks
                // for the same page.
                nextCursor = data.nextCursor
            }
            if (result is CommonResult.Error) {
                if (isRefresh) {
                    state.errorMsg = result.exception.message
                } else {
                    state.message = result.exception.message
                }
            }
            // uiState.value may only be set on the main thread, so the work switches back from
            // Dispatchers.Default before publishing.
            withContext(Dispatchers.Main) {
                uiState.value = state
            }
        }
    }
}
