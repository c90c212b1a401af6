/*
 * Runs paged user searches for the user-pick screens and publishes each outcome as a PageState in
 * usersLiveData, which both fragments share. requestSearchUsers either answers an empty word at
 * once or starts a coroutine that fetches 20 users from cursor on a background dispatcher. The
 * coroutine then stores the next cursor and posts the state. A refresh restarts from a null cursor
 * and cancels any request in flight, while a load-more is dropped if a request is still active.
 */
package com.renvozo.manhattan.ui.user.userpick

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.model.repository.SearchRepository
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.StringUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserPickViewModel(private val searchRepository: SearchRepository) : BaseViewModel() {

    /**
     * 监听键盘输入框内容变化
     */
    val wordLiveData = MutableLiveData<String>()
    /**
     * 搜索结果
     */
    val usersLiveData = MutableLiveData<PageState<UserBean>>()
    /**
     * 分页id
     */
    private var cursor: String? = null
    /**
     * 当前搜索请求
     */
    private var searchJob: Job? = null

    /**
     * 搜索用户接口
     *
     * @param isRefresh 下拉刷新状态
     */
    fun requestSearchUsers(isRefresh: Boolean, word: String?) {
        // A new PageState is built on every call, so fields set for an earlier emission are never
        // sent again.
        val uistatus = PageState<UserBean>()
        // Only load-more is blocked by a running request. A refresh goes through, and the cancel
        // below stops the older request so its page cannot land after the new one.
        if (!isRefresh && searchJob?.isActive == true) return
        searchJob?.cancel()
        // 关键字为空
        if (StringUtils.isEmpty(word)) {
            // Nothing is requested for an empty word. A refresh is answered with hasMore (empty
            // view), and a load-more with isRefresh (load-more ended).
            if (isRefresh) {
                uistatus.hasMore = true
            } else {
                uistatus.isRefresh = true
            }
            usersLiveData.value = uistatus
            return
        }

        // cursor is read and written on Main; only the request runs on Dispatchers.Default. The
        // result is posted on Main because LiveData.value must be set on the main thread.
        searchJob = viewModelScope.launch {
            // page reset
            if (isRefresh) {
                // Clearing the cursor makes the repository return the first page.
                cursor = null
            }

            // The cursor is copied on Main before the dispatcher switch, so the background request
            // never reads the field itself.
            val requestCursor = cursor
            when (val result = withContext(Dispatchers.Default) { searchRepository.user(word, 20, requestCursor) }) {
                is CommonResult.Success -> {
                    val items = result.data.items
                    // An empty page is mapped the same way as an empty word: hasMore on refresh
                    // and isRefresh on load-more.
                    if (CollectionUtils.isEmpty(items)) {
                        if (isRefresh) {
                            uistatus.hasMore = true
                        } else {
                            uistatus.isRefresh = true
                        }
                    } else {
                        if (isRefresh) {
                            uistatus.items = items
                        } else {
                            uistatus.extraItems = items
                        }
                    }
                    // This is added on top of any items, so a final page both shows its users and
                    // stops further load-more calls.
                    if (result.data.isListEnd) {
                        uistatus.isRefresh = true
                    }
                    // Not reached if the job was cancelled during the request, because withContext
                    // throws on cancellation, so a superseded search never moves the cursor.
                    cursor = result.data.nextCursor
                }
                is CommonResult.Error -> {
                    // A refresh failure shows the error view with retry, while a next-page failure
                    // only marks the load-more row as failed.
                    if (isRefresh) {
                        uistatus.errorMsg = result.exception.message
                    } else {
                        uistatus.message = result.exception.message
                    }

                }
            }
            withContext(Dispatchers.Main) {
                usersLiveData.value = uistatus
            }
        }
    }
}
