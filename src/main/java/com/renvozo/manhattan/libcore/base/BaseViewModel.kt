package com.renvozo.manhattan.libcore.base

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class BaseViewModel : ViewModel() {

    open val className = this.javaClass.simpleName

    /**
     * Every field is nullable, and null means the field was not set.
     */
    open class PageState<T>(
        var items: List<T>? = null,
        var hasMore: Boolean? = null,
        var errorMsg: String? = null,

        var extraItems: List<T>? = null,
        var isRefresh: Boolean? = null,
        var message: String? = null,
    )

    open class Result<T>(val success: Boolean, val message: String?, val data: T?)

    /**
     * One message to the page: whether to show the loading view, the error text and the success
     * value; null means not set.
     */
    class UiState<T>(
        @JvmField val showLoading: Boolean = false,
        @JvmField val showError: String? = null,
        @JvmField val showSuccess: T? = null
    )

    /**
     * The outcome of one list page: new data, no more data or an error, for a refresh or for a
     * load-more; null means not set.
     */
    class ListState<T>(
        @JvmField var refreshNewData: List<T>? = null,
        @JvmField var refreshNoData: Boolean? = null,
        @JvmField var refreshException: String? = null,
        @JvmField var loadMoreNewData: List<T>? = null,
        @JvmField var loadMoreNoData: Boolean? = null,
        @JvmField var loadMoreException: String? = null
    )

    val stateLiveData = MutableLiveData<PageState<Any>>()

    init {
        Log.d(className, "init")
    }

    private suspend fun launchOnIO(
        coroutineScope: CoroutineScope,
        func: suspend CoroutineScope.() -> Unit
    ) {
        // Suspends the caller until func finishes and starts no new coroutine. Dispatchers.IO is
        // on the right, so it replaces the scope's dispatcher.
        withContext(coroutineScope.coroutineContext + Dispatchers.IO) {
            func()
        }
    }

    private suspend fun launchOnUI(
        coroutineScope: CoroutineScope,
        func: suspend CoroutineScope.() -> Unit
    ) {
        // Dispatchers.Main replaces the scope's dispatcher here in the same way.
        withContext(coroutineScope.coroutineContext + Dispatchers.Main) {
            func()
        }
    }

    override fun onCleared() {
        super.onCleared()
        Log.d(className, "onCleared")
    }
}
