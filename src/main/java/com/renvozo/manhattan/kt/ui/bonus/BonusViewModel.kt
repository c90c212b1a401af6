/*
 * Serves a bonus screen by loading two cursor-paged lists, earning rows and per-work earnings,
 * plus a single total, and publishing each result through LiveData. Each list method sends its
 * request from Dispatchers.Default and builds a fresh ListState describing the outcome of a
 * refresh or a load more. It then saves the next cursor for the following page and posts the state
 * on the main thread. A refresh clears its list's cursor first so paging restarts, while a load
 * more reuses the saved cursor; the two lists keep separate cursors and page independently.
 */
package com.renvozo.manhattan.kt.ui.bonus

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvozo.manhattan.kt.model.bean.BonusModel
import com.renvozo.manhattan.kt.model.bean.ConversationModel
import com.renvozo.manhattan.kt.model.repository.BonusRepository
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.BaseViewModel.ListState
import com.renvozo.manhattan.libcore.base.data.CommonListBean
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.CommonValueBean
import f.j.a.a.h
import f.j.a.a.x
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BonusViewModel(private val bonusRepository: BonusRepository) : BaseViewModel() {

    /**
     * Holds the cursor for the next rows page, where null means start from the beginning. It
     * changes only after a successful response, so after an error a retry asks for the same page
     * again.
     */
    private var rowsCursor: String? = null

    private var worksCursor: String? = null

    val bonusTotal = MutableLiveData<String>()

    val bonusRowsState = MutableLiveData<ListState<BonusModel>>()

    val bonusWorksState = MutableLiveData<ListState<ConversationModel>>()

    //加载更多收益 isRefresh true刷新，false加载更多
    fun getBonusRows(isRefresh: Boolean) {
        // Running on Default means the cursor fields are read and written off the main thread, and
        // overlapping calls are not serialized against each other.
        viewModelScope.launch(Dispatchers.Default) {
            val uiStatus = ListState<BonusModel>()
            if (isRefresh) {
                rowsCursor = null
            }
            val result =
                bonusRepository.getBonusList(20, rowsCursor)
            if (result is CommonResult.Success) {
                val value = result.data as CommonListBean<BonusModel>
                // When h.a accepts the items, the outcome is reported as empty on a refresh but as
                // end-of-list on a load more.
                if (h.a(value.items)) {
                    if (isRefresh) {
                        uiStatus.refreshEmpty = true
                    } else {
                        uiStatus.loadMoreEnd = true
                    }
                } else {
                    if (isRefresh) {
                        uiStatus.refreshItems = value.items
                    } else {
                        uiStatus.loadMoreItems = value.items
                    }
                    // A non-empty page can still be the last one: when x.a accepts the next
                    // cursor, loadMoreEnd is set alongside the new items.
                    if (x.a(value.nextCursor)) {
                        uiStatus.loadMoreEnd = true
                    }
                }
                // The cursor is stored even when the page was empty, replacing the previous one
                // with whatever the response carried.
                rowsCursor = value.nextCursor
            }
            // On failure only the exception message is forwarded, into the field that matches a
            // refresh or a load more, and the cursor is left as it was.
            if (result is CommonResult.Error) {
                if (isRefresh) {
                    uiStatus.refreshError = result.exception.message
                } else {
                    uiStatus.loadMoreError = result.exception.message
                }
            }
            // LiveData.value may only be set on the main thread, hence the switch back before
            // publishing.
            withContext(Dispatchers.Main) {
                bonusRowsState.value = uiStatus
            }
        }
    }

    //加载更多作品收益 isRefresh true刷新，false加载更多
    fun getBonusWorks(isRefresh: Boolean) {
        // Mirrors getBonusRows but uses getBonusWorksList and worksCursor, so paging one list
        // never moves the other list's position.
        viewModelScope.launch(Dispatchers.Default) {
            val uiStatus = ListState<ConversationModel>()
            if (isRefresh) {
                worksCursor = null
            }
            val result =
                bonusRepository.getBonusWorksList(20, worksCursor)
            if (result is CommonResult.Success) {
                val value = result.data as CommonListBean<ConversationModel>
                if (h.a(value.items)) {
                    if (isRefresh) {
                        uiStatus.refreshEmpty = true
                    } else {
                        uiStatus.loadMoreEnd = true
                    }
                } else {
                    if (isRefresh) {
                        uiStatus.refreshItems = value.items
                    } else {
                        uiStatus.loadMoreItems = value.items
                    }
                    if (x.a(value.nextCursor)) {
                        uiStatus.loadMoreEnd = true
                    }
                }
                worksCursor = value.nextCursor
            }
            if (result is CommonResult.Error) {
                if (isRefresh) {
                    uiStatus.refreshError = result.exception.message
                } else {
                    uiStatus.loadMoreError = result.exception.message
                }
            }
            withContext(Dispatchers.Main) {
                bonusWorksState.value = uiStatus
            }
        }
    }

    fun getBonusTotal() {
        // No dispatcher is given, so this uses viewModelScope's main dispatcher and the later
        // withContext(Main) does not change thread.
        viewModelScope.launch {
            val result =
                bonusRepository.getBonusTotal()
            var str: String? = null
            if (result is CommonResult.Success) {
                str = (result.data as CommonValueBean<String>).value
            }
            // An error shows "0" rather than leaving the total blank; a result that is neither
            // Success nor Error posts null.
            if (result is CommonResult.Error) {
                str = "0"
            }
            withContext(Dispatchers.Main) {
                bonusTotal.value = str
            }
        }
    }
}
