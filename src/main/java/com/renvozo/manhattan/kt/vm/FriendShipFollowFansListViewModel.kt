/*
 * Loads a user's follow and fans lists page by page through the repository and posts each result
 * as a ListState to that list's LiveData. Each list keeps its own cursor. A refresh clears the
 * cursor, a success stores the next cursor returned, and an error leaves it unchanged, so the next
 * call asks for the same page. Fetching runs on the IO dispatcher, and the state is published on
 * the main thread.
 */
package com.renvozo.manhattan.kt.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvozo.manhattan.kt.model.bean.UserModel
import com.renvozo.manhattan.kt.model.repository.FriendShipFollowUnFollowRepository
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.BaseViewModel.ListState
import com.renvozo.manhattan.libcore.base.data.CommonResult
import f.j.a.a.h
import f.j.a.a.x
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FriendShipFollowFansListViewModel(private val friendShipFollowUnFollowRepository: FriendShipFollowUnFollowRepository) :
    BaseViewModel() {

    val followListLiveData: MutableLiveData<ListState<UserModel>> = MutableLiveData()
    val fansListLiveData: MutableLiveData<ListState<UserModel>> = MutableLiveData()
    /**
     * Cursor for the next follow page; null means start from the first page.
     */
    private var followCursor: String? = null
    private var fansCursor: String? = null

    fun followList(visit_uid: Long, isRefresh: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            // A new ListState on every call, so flags from an earlier load never carry over.
            val uistatus = ListState<UserModel>()
            if (isRefresh) followCursor = null
            // The page size is fixed at 20, and followCursor is null here after a refresh.
            when (val result = friendShipFollowUnFollowRepository.fetchFollowList(visit_uid, 20, followCursor)) {
                is CommonResult.Success -> {
                    if (h.a(result.data.items)) {
                        if (isRefresh) {
                            // On refresh this marks the whole list as empty; on load-more it only
                            // ends paging.
                            uistatus.stateNoContent = true
                        } else {
                            uistatus.stateLoadListLoadEnded = true
                        }
                    } else {
                        // A refresh replaces the shown items, while later pages are appended to
                        // them.
                        if (isRefresh) uistatus.replaceList = result.data.items
                        else uistatus.appendList = result.data.items
                        if (x.a(result.data.nextCursor)) uistatus.stateLoadListLoadEnded = true
                    }
                    // Stored even when paging was marked ended above, so the next load-more uses
                    // whatever cursor came back.
                    followCursor = result.data.nextCursor
                }
                is CommonResult.Error -> {
                    // Refresh errors go to stateError and load-more errors to stateLoadListError,
                    // which keeps a full-list failure apart from a failed extra page.
                    if (isRefresh) uistatus.stateError = result.exception.message
                    else uistatus.stateLoadListError = result.exception.message
                }
            }
            // LiveData.value may only be set on the main thread, hence the switch away from IO.
            withContext(Dispatchers.Main) { followListLiveData.value = uistatus }
        }
    }

    /**
     * Same flow as followList, but it uses fansCursor and fetchFansList and posts to
     * fansListLiveData.
     */
    fun fansList(visit_uid: Long, isRefresh: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            val uistatus = ListState<UserModel>()
            if (isRefresh) fansCursor = null
            when (val result = friendShipFollowUnFollowRepository.fetchFansList(visit_uid, 20, fansCursor)) {
                is CommonResult.Success -> {
                    if (h.a(result.data.items)) {
                        if (isRefresh) {
                            uistatus.stateNoContent = true
                        } else {
                            uistatus.stateLoadListLoadEnded = true
                        }
                    } else {
                        if (isRefresh) uistatus.replaceList = result.data.items
                        else uistatus.appendList = result.data.items
                        if (x.a(result.data.nextCursor)) uistatus.stateLoadListLoadEnded = true
                    }
                    // Error results skip this line, so a failed load-more keeps the old cursor.
                    fansCursor = result.data.nextCursor
                }
                is CommonResult.Error -> {
                    if (isRefresh) uistatus.stateError = result.exception.message
                    else uistatus.stateLoadListError = result.exception.message
                }
            }
            withContext(Dispatchers.Main) { fansListLiveData.value = uistatus }
        }
    }

}
