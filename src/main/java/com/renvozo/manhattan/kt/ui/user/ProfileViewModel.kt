/*
 * Backs a user profile screen. It fetches the signed-in user's details and three cursor-paged
 * lists (works, likes and rewrites) from the two repositories, then publishes each outcome through
 * LiveData for the UI to observe. Every load runs its network call on Dispatchers.IO inside
 * viewModelScope and switches to Main before it sets LiveData. The three list loads follow one
 * pattern: a refresh clears that list's cursor, the response fills a fresh ListState, and the
 * returned nextCursor is stored for the next load-more call. A shared counter is bumped by loads
 * that pass needUpdateCounter and fires refreshTrigger on every third one.
 */
package com.renvozo.manhattan.kt.ui.user

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.StringUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.kt.event.EventDeleteConversation
import com.renvozo.manhattan.kt.event.EventUserModelRefresh
import com.renvozo.manhattan.kt.model.bean.ConversationModel
import com.renvozo.manhattan.kt.model.bean.RewriteModel
import com.renvozo.manhattan.kt.model.bean.UserModel
import com.renvozo.manhattan.kt.model.repository.UserRepository
import com.renvozo.manhattan.kt.model.repository.ZitiaoRepository
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.BaseViewModel.ListState
import com.renvozo.manhattan.libcore.base.data.CommonResult
import f.j.a.a.h
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import shared.app.core.account.user.UserManager
import app.clipboard.ToastUtils as ToastUtils
import shared.app.statistics.tracker.EventTracker
import shared.app.statistics.tracker.sdk.event.param.EventParam

class ProfileViewModel constructor(
    private val zitiaoRepository: ZitiaoRepository,
    private val userRepository: UserRepository
) : BaseViewModel() {

    /**
     * Shared by all four loaders and changed only on Main; it goes back to 0 as soon as it reaches
     * 3.
     */
    private var refreshCounter = 0
    /**
     * Next-page cursor for the works list; null makes the next request start from the first page.
     */
    private var worksCursor: String? = null
    /**
     * Next-page cursor for the likes list, with the same null rule as worksCursor.
     */
    private var likesCursor: String? = null
    /**
     * Next-page cursor for the rewrites list, with the same null rule as worksCursor.
     */
    private var rewritesCursor: String? = null

    /**
     * Each load emits a new ListState in which only the fields for its outcome are set; for
     * example, a refresh that returns items sets refreshData and leaves moreData unset.
     */
    val worksState = MutableLiveData<ListState<ConversationModel>>()
    val likesState = MutableLiveData<ListState<ConversationModel>>()
    val rewritesState = MutableLiveData<ListState<RewriteModel>>()
    /**
     * Holds two formatted lines: the works count first, then the likes count.
     */
    val countTexts = MutableLiveData<List<String>>()
    val userLiveData = MutableLiveData<UserModel?>()
    /**
     * Only ever set to true, so observers react to each new emission rather than to a change of
     * value.
     */
    val refreshTrigger = MutableLiveData<Boolean>()

    /**
     * Returns the last user published by loadUserInfo, or null before any successful load.
     */
    fun getUser() = userLiveData.value

    /**
     * Order matters to readers of countTexts: index 0 is built from profile_work_count and index 1
     * from profile_like_count.
     */
    private fun updateCounts(worksNum: Int, likesNum: Int) {
        val strings = mutableListOf<String>()
        strings.add(StringUtils.getString(R.string.profile_work_count, worksNum))
        strings.add(StringUtils.getString(R.string.profile_like_count, likesNum))
        countTexts.value = strings
    }

    // Fires the refresh trigger once every third counted refresh, then starts over
    private fun incrementRefreshCounter(){
        refreshCounter++
        if (refreshCounter >= 3) {
            refreshTrigger.value = true
            refreshCounter = 0
        }
    }

    /**
     * On success the user goes to userLiveData, the count texts, UserManager and EventBus. On
     * error only a toast is shown and the previously published user stays. fromLogin affects only
     * the tracker event.
     */
    fun loadUserInfo(fromLogin: Boolean, needUpdateCounter: Boolean = false) {
        val token = UserManager.token
        // With a null or empty token there is no request and no counter update.
        if (token.isNullOrEmpty()) return
        viewModelScope.launch(Dispatchers.IO) {
            val result = userRepository.userSelf()
            withContext(Dispatchers.Main) {
                when (result) {
                    is CommonResult.Success -> {
                        val user = result.data
                        userLiveData.value = user
                        // feedCount feeds the works text and likeCount feeds the likes text.
                        updateCounts(user.feedCount, user.likeCount)
                        UserManager.updateUser(user)
                        EventBus.getDefault().post(EventUserModelRefresh(user))
                        if (fromLogin) {
                            // Type "1" marks success; the error branch logs the same event name
                            // with type "2".
                            EventTracker.log("login_success", EventParam.Param("type", "1"))
                        }
                    }
                    is CommonResult.Error -> {
                        ToastUtils.show(result.exception.message)
                        if (fromLogin)
                            EventTracker.log("login_success", EventParam.Param("type", "2"))

                    }
                }
                // Unlike the list loaders, this counts whether or not the call is a refresh, and
                // on success and error alike.
                if (needUpdateCounter) {
                    incrementRefreshCounter()
                }
            }
        }
    }

    /**
     * Always loads the signed-in user's likes through UserManager.userId, 20 per page.
     */
    fun getLikesList(isRefresh: Boolean, needUpdateCounter: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            val listState = ListState<ConversationModel>()
            // Clearing the cursor first makes a refresh fetch the first page even after earlier
            // load-more calls.
            if (isRefresh) {
                likesCursor = null
            }
            val result = userRepository.getUserLikes(
                UserManager.userId,
                20,
                likesCursor
            )
            when (result) {
                is CommonResult.Success -> {
                    val conversations = result.data
                    // When h.a returns true for the items, a refresh is flagged empty and a
                    // load-more is flagged as ended; nextCursor is still stored below.
                    if (h.a(conversations.items)) {
                        if (isRefresh) {
                            listState.refreshEmpty = true
                        } else {
                            listState.loadMoreEnd = true
                        }
                    } else {
                        if (isRefresh) {
                            listState.refreshData = conversations.items
                        } else {
                            listState.moreData = conversations.items
                        }
                        // When items came back but there is no next cursor, the page is delivered
                        // and further load-more is turned off in the same state.
                        if (StringUtils.isEmpty(conversations.nextCursor)) {
                            listState.loadMoreEnd = true
                        }
                    }
                    // Stored on every success, so an empty or null nextCursor becomes the cursor
                    // the next load-more sends.
                    likesCursor = conversations.nextCursor
                }
                is CommonResult.Error -> {
                    // The cursor is left unchanged on error, so a retried load-more requests the
                    // same page.
                    if (isRefresh) {
                        listState.refreshError = result.exception.message
                    } else {
                        listState.loadMoreError = result.exception.message
                    }
                }
            }
            withContext(Dispatchers.Main) {
                // Only refreshes count toward refreshTrigger; load-more calls never do.
                if(isRefresh && needUpdateCounter) {
                    incrementRefreshCounter()
                }
                likesState.value = listState
            }
        }
    }

    /**
     * Same flow as getLikesList, but for the given userId's timeline. userTimeline takes the
     * cursor before the page size, the reverse of the UserRepository calls.
     */
    fun getWorksList(userId: Long, isRefresh: Boolean, needUpdateCounter: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            val listState = ListState<ConversationModel>()
            if (isRefresh) {
                worksCursor = null
            }
            val result = zitiaoRepository.userTimeline(
                userId,
                worksCursor,
                20
            )
            when (result) {
                is CommonResult.Success -> {
                    val conversations = result.data
                    if (h.a(conversations.items)) {
                        if (isRefresh) {
                            listState.refreshEmpty = true
                        } else {
                            listState.loadMoreEnd = true
                        }
                    } else {
                        if (isRefresh) {
                            listState.refreshData = conversations.items
                        } else {
                            listState.moreData = conversations.items
                        }
                        if (StringUtils.isEmpty(conversations.nextCursor)) {
                            listState.loadMoreEnd = true
                        }
                    }
                    // Same cursor rule as likesCursor: stored on success, left unchanged on error.
                    worksCursor = conversations.nextCursor
                }
                is CommonResult.Error -> {
                    if (isRefresh) {
                        listState.refreshError = result.exception.message
                    } else {
                        listState.loadMoreError = result.exception.message
                    }
                }
            }
            withContext(Dispatchers.Main) {
                if(isRefresh && needUpdateCounter) {
                    incrementRefreshCounter()
                }
                worksState.value = listState
            }
        }
    }

    /**
     * On success it posts EventDeleteConversation with the same id for EventBus subscribers; on
     * error it shows the message as a toast. No LiveData in this class changes.
     */
    fun deleteZitiao(conversationId: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = zitiaoRepository.deleteZitiao(conversationId)
            withContext(Dispatchers.Main) {
                when (result) {
                    is CommonResult.Success -> {
                        EventBus.getDefault().post(EventDeleteConversation(conversationId))
                    }
                    is CommonResult.Error -> {
                        ToastUtils.show(result.exception.message)
                    }
                }
            }
        }
    }

    /**
     * Same paging as the other lists, but with RewriteModel items, its own rewritesCursor and the
     * given userId.
     */
    fun getRewritesList(userId: Long, isRefresh: Boolean, needUpdateCounter: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            val listState = ListState<RewriteModel>()
            if (isRefresh) {
                rewritesCursor = null
            }
            val result = userRepository.getUserRewrites(
                userId,
                20,
                rewritesCursor
            )
            when (result) {
                is CommonResult.Success -> {
                    val rewrites = result.data
                    if (h.a(rewrites.items)) {
                        if (isRefresh) {
                            listState.refreshEmpty = true
                        } else {
                            listState.loadMoreEnd = true
                        }
                    } else {
                        if (isRefresh) {
                            listState.refreshData = rewrites.items
                        } else {
                            listState.moreData = rewrites.items
                        }
                        if (StringUtils.isEmpty(rewrites.nextCursor)) {
                            listState.loadMoreEnd = true
                        }
                    }
                    // Kept for the next load-more call; a refresh clears it again before
                    // requesting.
                    rewritesCursor = rewrites.nextCursor
                }
                is CommonResult.Error -> {
                    if (isRefresh) {
                        listState.refreshError = result.exception.message
                    } else {
                        listState.loadMoreError = result.exception.message
                    }
                }
            }
            withContext(Dispatchers.Main) {
                if(isRefresh && needUpdateCounter) {
                    incrementRefreshCounter()
                }
                rewritesState.value = listState
            }
        }
    }

    companion object
}
