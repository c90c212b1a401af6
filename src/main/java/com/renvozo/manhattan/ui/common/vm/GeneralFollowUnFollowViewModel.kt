/*
 * Follows or unfollows users through the injected repository, and pages through a user's fans list
 * and follow list. Follow and unfollow results never touch uiState; a success is announced on the
 * EventBus and sent to Analytics. Each list load runs on Dispatchers.Default, builds a new
 * PageState from one repository page, and then sets uiState on the main thread. The two lists page
 * independently with their own cursors, but both post into the same uiState.
 */
package com.renvozo.manhattan.ui.common.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.model.event.EventUserFollow
import com.renvozo.manhattan.model.event.EventUserUnFollow
import com.renvozo.manhattan.model.repository.FriendShipFollowUnFollowRepository
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.renvozo.manhattan.libcore.base.Analytics
import com.blankj.utilcode.util.CollectionUtils

class GeneralFollowUnFollowViewModel(private val friendShipFollowUnFollowRepository: FriendShipFollowUnFollowRepository) : BaseViewModel() {

    // 粉丝列表分页游标
    private var cursor: String? = null

    // 关注列表分页游标
    private var followCursor: String? = null

    private val followResult = MutableLiveData<Any>()

    /**
     * Each list load creates a new PageState and assigns it here, so an observer gets one snapshot
     * per page.
     */
    val uiState = MutableLiveData<BaseViewModel.PageState<UserBean>>()

    fun follow(followUid: Long) {
        // viewModelScope cancels the request if the ViewModel is cleared before it returns.
        viewModelScope.launch(Dispatchers.Default) {
            friendShipFollowUnFollowRepository.follow(followUid).apply {
                when (this) {
                    is CommonResult.Success -> {
                        // Only a Success posts the event and calls Analytics.trackFollow; an Error result posts
                        // nothing and leaves uiState untouched.
                        EventBus.getDefault().post(EventUserFollow(followUid, data.value))
                        Analytics.trackFollow(followUid.toString(), "1", null, null, null, null, null)
                    }
                    is CommonResult.Error -> {
                    }
                }
            }
        }
    }

    fun unfollow(unfollowUid: Long) {
        // Mirrors follow, but calls the repository's unfollow and posts EventUserUnFollow.
        viewModelScope.launch(Dispatchers.Default) {
            friendShipFollowUnFollowRepository.unfollow(unfollowUid).apply {
                when (this) {
                    is CommonResult.Success -> {
                        // Same as follow, passing "2" to Analytics.trackFollow where follow passes "1".
                        EventBus.getDefault().post(EventUserUnFollow(unfollowUid, data.value))
                        Analytics.trackFollow(unfollowUid.toString(), "2", null, null, null, null, null)
                    }
                    is CommonResult.Error -> {
                    }
                }
            }
        }
    }

    /**
     * 获取粉丝列表
     */
    fun fansList(
            isRefresh: Boolean,
            visit_uid: Long
    ) {
        // A new PageState is built for every call, so any field not set below keeps PageState's
        // own default.
        viewModelScope.launch(Dispatchers.Default) {
            val uistatus = BaseViewModel.PageState<UserBean>()
            if (isRefresh) {
                // Clearing the cursor before the request makes a refresh fetch the first page.
                // Without this, a refresh would continue from wherever the last load stopped.
                cursor = null
            }
            // Asks for 20 users per page. A null cursor requests the start of the list.
            friendShipFollowUnFollowRepository.getFansList(visit_uid, 20, cursor).also { userListResult ->
                when (userListResult) {
                    is CommonResult.Success -> {
                        val data = userListResult.data

                        // An empty page sets hasMore on refresh and isRefresh on load-more. A
                        // non-empty page goes into items on refresh and into extraItems on
                        // load-more, so the observer can tell a replacement from an append.
                        if (CollectionUtils.isEmpty(data.items)) {
                            //列表为空
                            if (isRefresh) {
                                uistatus.hasMore = true
                            } else {
                                uistatus.isRefresh = true
                            }
                        } else {
                            //刷新或追加的数据
                            if (isRefresh) {
                                uistatus.items = data.items
                            } else {
                                uistatus.extraItems = data.items
                            }

                            //是否所有数据列表
                            if (data.isListEnd) {
                                uistatus.isRefresh = true
                            }
                        }
                        // The cursor advances on any success, even an empty page, and the next
                        // load-more call continues from here.
                        cursor = data.nextCursor
                    }
                    else -> {}
                }

                // An Error leaves the cursor unchanged, so retrying a load-more asks for the same
                // page again. A refresh failure sets errorMsg, while a load-more failure sets
                // message.
                when (userListResult) {
                    is CommonResult.Error -> {
                        if (isRefresh) {
                            uistatus.errorMsg = userListResult.exception.message
                        } else {
                            uistatus.message = userListResult.exception.message
                        }
                    }
                    else -> {}
                }
            }

            // Setting LiveData.value needs the main thread, so the switch happens only after the
            // repository call and PageState building finish on Default.
            withContext(Dispatchers.Main) {
                uiState.value = uistatus
            }
        }
    }

    /**
     * 获取关注列表
     */
    fun followList(
            isRefresh: Boolean,
            visit_uid: Long
    ) {
        // Works the same way as fansList, but uses getFollowList and followCursor. Paging this
        // list never moves the fans cursor.
        viewModelScope.launch(Dispatchers.Default) {
            val uistatus = BaseViewModel.PageState<UserBean>()
            if (isRefresh) {
                // Clears only followCursor, so refreshing the follow list leaves the fans list's
                // paging position where it was.
                followCursor = null
            }
            friendShipFollowUnFollowRepository.getFollowList(visit_uid, 20, followCursor).also { userListResult ->
                when (userListResult) {
                    is CommonResult.Success -> {
                        val data = userListResult.data

                        if (CollectionUtils.isEmpty(data.items)) {
                            //列表为空
                            if (isRefresh) {
                                uistatus.hasMore = true
                            } else {
                                uistatus.isRefresh = true
                            }
                        } else {
                            //刷新或追加的数据
                            if (isRefresh) {
                                uistatus.items = data.items
                            } else {
                                uistatus.extraItems = data.items
                            }

                            //是否所有数据列表
                            if (data.isListEnd) {
                                uistatus.isRefresh = true
                            }
                        }
                        // Stored even when the page is empty, just like cursor in fansList.
                        followCursor = data.nextCursor
                    }
                    else -> {}
                }

                when (userListResult) {
                    is CommonResult.Error -> {
                        if (isRefresh) {
                            uistatus.errorMsg = userListResult.exception.message
                        } else {
                            uistatus.message = userListResult.exception.message
                        }
                    }
                    else -> {}
                }
            }

            withContext(Dispatchers.Main) {
                // Writes to the same uiState as fansList, so the observer receives pages from both
                // lists through one LiveData.
                uiState.value = uistatus
            }
        }
    }
}
