/*
 * Loads paged notification comments and rewrites from the repository and publishes each step as
 * one complete UI snapshot on uiState. Both loaders follow the same path: post a loading state on
 * the main thread, reset their own cursor on refresh, fetch a page of 20 on Dispatchers.Default,
 * then switch back to main to post items, an end marker or an error. Comments and rewrites keep
 * separate cursors, so the two lists page independently. Every snapshot is built by postUiState,
 * so fields a caller leaves out fall back to false or null.
 */
package com.renvozo.manhattan.kt.ui.notification

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.account.user.data.core.UserManager
import com.renvozo.manhattan.kt.model.bean.NotificationCommentsModel
import com.renvozo.manhattan.kt.model.bean.NotificationRewritesModel
import com.renvozo.manhattan.kt.model.repository.NotificationRepository
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.data.CommonListBean
import com.renvozo.manhattan.libcore.base.data.CommonResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.blankj.utilcode.util.CollectionUtils as ListUtils

class NotificationDetailViewModel(private val notificationRepository: NotificationRepository) : BaseViewModel() {

    /**
     * Position of the next comment page, where null asks for the first page; it is set only from
     * the nextCursor of a page that returned items.
     */
    private var commentCursor: String? = null

    private var rewriteCursor: String? = null

    val uiState = MutableLiveData<NotificationDetailUiModel>()

    fun getNotificationCommentList(isRefresh: Boolean) {
        viewModelScope.launch(Dispatchers.Default) {
            withContext(Dispatchers.Main) { postUiState(showLoading = true) }
            // Clearing the cursor before the fetch makes a refresh start again from the first page
            // instead of continuing after the last loaded one.
            if (isRefresh) {
                commentCursor = null
            }
            val result = notificationRepository.getNotificationCommentList(20, commentCursor, UserManager.cDeviceId)
            withContext(Dispatchers.Main) {
                when (result) {
                    is CommonResult.Success -> {
                        // The success data is read as a list bean of comments, whose items and
                        // nextCursor drive the rest of this branch.
                        val bean = result.data as CommonListBean<NotificationCommentsModel>
                        val rData = bean.items
                        // An empty page posts showEnd and leaves the cursor unchanged; on refresh
                        // isRefresh is also set, so the view can tell an empty first page from the
                        // end of further pages.
                        if (ListUtils.isEmpty(rData)) {
                            if (isRefresh) {
                                postUiState(showLoading = false, isRefresh = true, showEnd = true)
                            } else {
                                postUiState(showLoading = false, showEnd = true)
                            }
                        } else {
                            // Example: a call with a null cursor returns 20 items and nextCursor
                            // c2, so the next non-refresh call passes c2.
                            commentCursor = bean.nextCursor
                            postUiState(
                                showLoading = false,
                                showCommentsSuccess = rData,
                                isRefresh = isRefresh
                            )
                        }
                    }
                    is CommonResult.Error -> {
                        // A failure leaves the cursor where it was, so repeating the same call
                        // requests the same page again.
                        postUiState(
                            showLoading = false,
                            showError = result.exception.message,
                            isRefresh = isRefresh
                        )
                    }
                }
            }
        }
    }

    /**
     * Same flow as the comment loader, but it pages with rewriteCursor, so loading rewrites never
     * moves the comment position.
     */
    fun getNotificationRewriteList(isRefresh: Boolean) {
        viewModelScope.launch(Dispatchers.Default) {
            withContext(Dispatchers.Main) { postUiState(showLoading = true) }
            if (isRefresh) {
                rewriteCursor = null
            }
            val result = notificationRepository.getNotificationRewriteList(20, rewriteCursor, UserManager.cDeviceId)
            withContext(Dispatchers.Main) {
                when (result) {
                    is CommonResult.Success -> {
                        val bean = result.data as CommonListBean<NotificationRewritesModel>
                        val rData = bean.items
                        if (ListUtils.isEmpty(rData)) {
                            if (isRefresh) {
                                postUiState(showLoading = false, isRefresh = true, showEnd = true)
                            } else {
                                postUiState(showLoading = false, showEnd = true)
                            }
                        } else {
                            rewriteCursor = bean.nextCursor
                            postUiState(
                                showLoading = false,
                                showRewritesSuccess = rData,
                                isRefresh = isRefresh
                            )
                        }
                    }
                    is CommonResult.Error -> {
                        postUiState(
                            showLoading = false,
                            showError = result.exception.message,
                            isRefresh = isRefresh
                        )
                    }
                }
            }
        }
    }

    /**
     * Writes uiState.value directly, so it must run on the main thread, which both loaders ensure
     * with withContext(Dispatchers.Main). Each call replaces the whole snapshot, so the loading
     * state is overwritten by the result that follows. needLogin is never passed by the callers
     * here and stays null.
     */
    private fun postUiState(
        showLoading: Boolean = false,
        showError: String? = null,
        showCommentsSuccess: MutableList<NotificationCommentsModel>? = null,
        showRewritesSuccess: MutableList<NotificationRewritesModel>? = null,
        showEnd: Boolean = false,
        isRefresh: Boolean = false,
        needLogin: Boolean? = null
    ) {
        uiState.value = NotificationDetailUiModel(
            showLoading, showError, showCommentsSuccess, showRewritesSuccess, showEnd,
            isRefresh, needLogin
        )
    }

    /**
     * A success snapshot carries only the newly fetched page together with isRefresh, which tells
     * the view whether to replace the list or append to it.
     */
    data class NotificationDetailUiModel(
        val showLoading: Boolean,
        val showError: String?,
        val showCommentsSuccess: MutableList<NotificationCommentsModel>?,
        val showRewritesSuccess: MutableList<NotificationRewritesModel>?,
        val showEnd: Boolean,
        val isRefresh: Boolean,
        val needLogin: Boolean?
    )
}
