/*
 * Loads a bonus total and two cursor-paged lists from the repository on a background dispatcher,
 * then hands each result to its LiveData on the main thread. Each list keeps its own cursor field,
 * which is cleared on refresh and advanced from every successful response. A refresh fills the
 * page state's items, while a later page fills extraItems. Errors go to errorMsg on refresh and to
 * message otherwise. Overlapping calls for the same list share one cursor field.
 */
package com.renvozo.manhattan.ui.bonus

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.model.bean.BonusBean
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.repository.BonusRepository
import com.blankj.utilcode.util.CollectionUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BonusViewModel(bonusRepository: BonusRepository) :
    BaseViewModel() {
    companion object {
        /**
         * Number of rows asked for in each request, used by both list loaders.
         */
        private const val PAGE_SIZE = 20
    }

    val repository: BonusRepository = bonusRepository
    val bonusTotal = MutableLiveData<String?>()
    val bonusRowsState =
        MutableLiveData<BaseViewModel.PageState<BonusBean>>()
    val bonusWorksState =
        MutableLiveData<BaseViewModel.PageState<ConversationBean>>()
    /**
     * Cursor for the next bonus-rows page, where null starts from the first page. Only
     * getBonusRows reads or writes it.
     */
    var nextRowsCursor: String? = null
    var nextWorksCursor: String? = null

    fun getBonusTotal() {
        viewModelScope.launch(Dispatchers.Default) {
            var total: String? = null
            when (val result = repository.requestBonusTotal()) {
                is CommonResult.Success -> total = result.data.value
                // On failure the total is shown as zero
                is CommonResult.Error -> total = "0"
            }
            // LiveData.value may only be set on the main thread, so the result is switched there
            // from the Default dispatcher.
            withContext(Dispatchers.Main) { bonusTotal.value = total }
        }
    }

    fun getBonusRows(isRefresh: Boolean) {
        viewModelScope.launch(Dispatchers.Default) {
            val pageState = BaseViewModel.PageState<BonusBean>()
            if (isRefresh) {
                // Clearing the cursor makes this request start from the first page, while a
                // load-more call reuses the cursor saved by the previous success.
                nextRowsCursor = null
            }
            // For example, after a first page returns nextCursor "c1", the next load-more call
            // requests 20 rows with "c1".
            when (val result = repository.requestBonusList(PAGE_SIZE, nextRowsCursor)) {
                is CommonResult.Success -> {
                    val data = result.data
                    if (CollectionUtils.isEmpty(data.items)) {
                        if (isRefresh) {
                            pageState.hasMore = true
                        } else {
                            pageState.isRefresh = true
                        }
                    } else {
                        // items is set for a refresh and extraItems for a follow-up page, so the
                        // observer can tell which case it received.
                        if (isRefresh) {
                            pageState.items = data.items
                        } else {
                            pageState.extraItems = data.items
                        }
                        if (data.isListEnd) {
                            pageState.isRefresh = true
                        }
                    }
                    // The cursor is taken from every successful response, even one with no items.
                    // On error it stays unchanged, so a retry asks for the same page.
                    nextRowsCursor = data.nextCursor
                }
                is CommonResult.Error -> {
                    if (isRefresh) {
                        // A failed refresh reports through errorMsg, and a failed follow-up page
                        // reports through message.
                        pageState.errorMsg = result.exception.message
                    } else {
                        pageState.message = result.exception.message
                    }
                }
            }
            withContext(Dispatchers.Main) { bonusRowsState.value = pageState }
        }
    }

    /**
     * Follows the same steps as getBonusRows for the works list, but uses nextWorksCursor so the
     * two lists page independently.
     */
    fun getBonusWorks(isRefresh: Boolean) {
        viewModelScope.launch(Dispatchers.Default) {
            val pageState = BaseViewModel.PageState<ConversationBean>()
            if (isRefresh) {
                nextWorksCursor = null
            }
            when (val result = repository.requestBonusWorksList(PAGE_SIZE, nextWorksCursor)) {
                is CommonResult.Success -> {
                    val data = result.data
                    if (CollectionUtils.isEmpty(data.items)) {
                        if (isRefresh) {
                            pageState.hasMore = true
                        } else {
                            pageState.isRefresh = true
                        }
                    } else {
                        if (isRefresh) {
                            pageState.items = data.items
                        } else {
                            pageState.extraItems = data.items
                        }
                        if (data.isListEnd) {
                            pageState.isRefresh = true
                        }
                    }
                    nextWorksCursor = data.nextCursor
                }
                is CommonResult.Error -> {
                    if (isRefresh) {
                        pageState.errorMsg = result.exception.message
                    } else {
                        pageState.message = result.exception.message
                    }
                }
            }
            withContext(Dispatchers.Main) { bonusWorksState.value = pageState }
        }
    }
}
