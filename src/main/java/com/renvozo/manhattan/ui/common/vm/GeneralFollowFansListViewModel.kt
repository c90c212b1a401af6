/*
 * Loads a user's fans and follow lists page by page from the friendship repository and publishes
 * each page to observers as a PageState. Each list keeps its own cursor, job and LiveData, and
 * both methods follow identical steps: fetch 20 users on the IO dispatcher from the stored cursor,
 * fill a fresh PageState, store the next cursor, then post it on the main thread.
 */
package com.renvozo.manhattan.ui.common.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.model.repository.FriendShipFollowUnFollowRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.blankj.utilcode.util.CollectionUtils

/**
 * 关注粉丝列表 ViewModel
 */
class GeneralFollowFansListViewModel constructor(val friendShipFollowUnFollowRepository: FriendShipFollowUnFollowRepository) :
    BaseViewModel() {
    /**
     * Each emission holds only the latest page: items after a refresh, extraItems after a
     * load-more.
     */
    val followListState = MutableLiveData<PageState<UserBean>>()
    val fansListState = MutableLiveData<PageState<UserBean>>()
    /**
     * Null means start from the first page; each successful fetch replaces it with the server's
     * nextCursor.
     */
    var followCursor: String? = null
    var fansCursor: String? = null
    private var fansJob: Job? = null
    private var followJob: Job? = null

    fun fansList(visit_uid: Long, isRefresh: Boolean) {
        // Cancelling first stops an older load from posting or moving the cursor after the
        // restart; load-more calls never cancel.
        if (isRefresh) fansJob?.cancel()
        fansJob = viewModelScope.launch(Dispatchers.IO) {
            val uistatus = PageState<UserBean>()
            if (isRefresh) {
                fansCursor = null
            }
            val fansList = friendShipFollowUnFollowRepository.getFansList(visit_uid, 20, fansCursor)
            if (fansList is CommonResult.Success) {
                // An empty page sets hasMore on refresh and isRefresh on load-more, leaving items
                // and extraItems unset.
                if (CollectionUtils.isEmpty(fansList.data.items)) {
                    if (isRefresh) {
                        uistatus.hasMore = true
                    } else {
                        uistatus.isRefresh = true
                    }
                } else {
                    if (isRefresh) {
                        uistatus.items = fansList.data.items
                    } else {
                        uistatus.extraItems = fansList.data.items
                    }
                    // isRefresh is also set when the server flags this page as the list end.
                    if (fansList.data.isListEnd) {
                        uistatus.isRefresh = true
                    }
                }
                // If a refresh cancelled this job during the fetch, this throws, so the stale
                // nextCursor is not stored and nothing is posted.
                ensureActive()
                fansCursor = fansList.data.nextCursor
            }
            // A failure stores no new cursor, so a retried load-more asks for the same page.
            if (fansList is CommonResult.Error) {
                if (isRefresh) {
                    uistatus.errorMsg = fansList.exception.message
                } else {
                    uistatus.message = fansList.exception.message
                }
            }
            // LiveData.value must be set on the main thread; this runs for success and error
            // alike.
            withContext(Dispatchers.Main) {
                fansListState.value = uistatus
            }
        }
    }

    /**
     * Mirrors fansList using followCursor, followJob and followListState.
     */
    fun followList(visit_uid: Long, isRefresh: Boolean) {
        if (isRefresh) followJob?.cancel()
        followJob = viewModelScope.launch(Dispatchers.IO) {
            val uistatus = PageState<UserBean>()
            if (isRefresh) {
                followCursor = null
            }
            val followList = friendShipFollowUnFollowRepository.getFollowList(visit_uid, 20, followCursor)
            if (followList is CommonResult.Success) {
                if (CollectionUtils.isEmpty(followList.data.items)) {
                    if (isRefresh) {
                        uistatus.hasMore = true
                    } else {
                        uistatus.isRefresh = true
                    }
                } else {
                    if (isRefresh) {
                        uistatus.items = followList.data.items
                    } else {
                        uistatus.extraItems = followList.data.items
                    }
                    if (followList.data.isListEnd) {
                        uistatus.isRefresh = true
                    }
                }
                ensureActive()
                followCursor = followList.data.nextCursor
            }
            if (followList is CommonResult.Error) {
                if (isRefresh) {
                    uistatus.errorMsg = followList.exception.message
                } else {
                    uistatus.message = followList.exception.message
                }
            }
            withContext(Dispatchers.Main) {
                followListState.value = uistatus
            }
        }
    }
}
