/*
 * Loads follower and following lists for a user and performs follow and unfollow actions, running
 * each repository call on the IO dispatcher inside viewModelScope. Follow and unfollow results are
 * not stored here: on success they are posted as EventBus events and reported to
 * PageStatsReporter. Each list loader keeps its own paging cursor, fetches pages of 20, turns the
 * CommonResult into a newly built ListState and publishes it to uiState on the main thread. Both
 * loaders publish to the same uiState.
 */
package com.renvozo.manhattan.kt.vm

import analytics.core.event.page.report.PageStatsReporter
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvozo.manhattan.kt.event.EventUserFollow
import com.renvozo.manhattan.kt.event.EventUserUnFollow
import com.renvozo.manhattan.kt.model.bean.UserModel
import com.renvozo.manhattan.kt.model.repository.FriendShipFollowUnFollowRepository
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.data.CommonResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class FriendShipFollowUnFollowViewModel(private val repository: FriendShipFollowUnFollowRepository) :
    BaseViewModel() {

    lateinit var bigVState: MutableLiveData<Boolean>

    /**
     * Gets a fresh ListState from every fansList or followList call, whether the fetch succeeded
     * or failed; only the fields for the outcome that occurred are set on it.
     */
    val uiState = MutableLiveData<ListState<UserModel>>()

    init {
        bigVState = MutableLiveData()
    }

    /**
     * Cursor for the next following-list page; null means the next request starts from the first
     * page.
     */
    private var followCursor: String? = null

    /**
     * The caller gets no result back; on success, subscribers receive the uid together with the
     * repository's data.value.
     */
    fun follow(uid: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            with(repository.follow(uid)) {
                if (this is CommonResult.Success) {
                    EventBus.getDefault().post(EventUserFollow(uid, this.data.value))
                    // opType "1" here and "2" in unfollow tell the two actions apart in the
                    // report.
                    PageStatsReporter.action.userOp(
                        targetUid = uid.toString(),
                        opType = "1"
                    )
                }
                if (this is CommonResult.Error) {
                }
            }
        }
    }

    fun unfollow(uid: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            with(repository.unfollow(uid)) {
                if (this is CommonResult.Success) {
                    EventBus.getDefault().post(EventUserUnFollow(uid, this.data.value))
                    PageStatsReporter.action.userOp(
                        targetUid = uid.toString(),
                        opType = "2"
                    )
                }
                if (this is CommonResult.Error) {
                }
            }
        }
    }


    private var fansCursor: String? = null

    /**
     * isRefresh true restarts from the first page; false continues from fansCursor. A failed fetch
     * leaves fansCursor unchanged, so repeating a load-more asks for the same page again.
     */
    fun fansList(isRefresh: Boolean, visitUid: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            val uiStatus = ListState<UserModel>()
            if (isRefresh) {
                fansCursor = null
            }

            // 20 is the page size. Example: a refresh returning 20 items with nextCursor "c2" sets
            // refreshItems, leaves noMore false and stores "c2"; a later page with items but a
            // null cursor sets moreItems and noMore.
            with(repository.fetchFansList(visitUid, 20, fansCursor)) {
                if (this is CommonResult.Success) {
                    // An empty first page is reported as refreshEmpty, while an empty later page
                    // only ends paging.
                    if (data.items.isNullOrEmpty()) {
                        if (isRefresh) {
                            uiStatus.refreshEmpty = true
                        } else {
                            uiStatus.noMore = true
                        }
                    } else {
                        if (isRefresh) {
                            uiStatus.refreshItems = data.items
                        } else {
                            uiStatus.moreItems = data.items
                        }
                        if (data.nextCursor.isNullOrEmpty()) {
                            uiStatus.noMore = true
                        }
                    }
                    // Stored even when null or empty, so another load-more without a refresh sends
                    // a null or empty cursor.
                    fansCursor = data.nextCursor
                }
                if (this is CommonResult.Error) {
                    if (isRefresh) {
                        uiStatus.refreshError = this.exception.message
                    } else {
                        uiStatus.moreError = this.exception.message
                    }
                }
            }
            // LiveData.value may only be set on the main thread, so the coroutine switches back
            // from IO before publishing.
            withContext(Dispatchers.Main) {
                uiState.value = uiStatus
            }
        }
    }

    /**
     * Same flow as fansList but for the following list, using followCursor; the two cursors are
     * independent, so each list pages on its own.
     */
    fun followList(isRefresh: Boolean, visitUid: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            val uiStatus = ListState<UserModel>()
            if (isRefresh) {
                followCursor = null
            }

            with(repository.fetchFollowList(visitUid, 20, followCursor)) {
                if (this is CommonResult.Success) {
                    if (data.items.isNullOrEmpty()) {
                        if (isRefresh) {
                            uiStatus.refreshEmpty = true
                        } else {
                            uiStatus.noMore = true
                        }
                    } else {
                        if (isRefresh) {
                            uiStatus.refreshItems = data.items
                        } else {
                            uiStatus.moreItems = data.items
                        }
                        if (data.nextCursor.isNullOrEmpty()) {
                            uiStatus.noMore = true
                        }
                    }
                    followCursor = data.nextCursor
                }
                if (this is CommonResult.Error) {
                    if (isRefresh) {
                        uiStatus.refreshError = this.exception.message
                    } else {
                        uiStatus.moreError = this.exception.message
                    }
                }
            }
            withContext(Dispatchers.Main) {
                uiState.value = uiStatus
            }
        }
    }
}
