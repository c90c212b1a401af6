/*
 * Drives a search screen: three paged result lists (users, topics, conversations), suggested and
 * related words, hot words and a search history kept on the device, all published through
 * LiveData. Each paged request runs on Dispatchers.IO. It clears that list's cursor on refresh,
 * asks the repository for 20 items from the cursor, turns the CommonResult into a ListState and
 * posts it on the main thread. A refresh raises that list's generation counter, so a late response
 * from an earlier query cannot overwrite newer results. History lives in historyWords and is
 * stored as one JSON array string that is rewritten on every insert.
 */
package com.renvozo.manhattan.kt.ui.search

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvozo.manhattan.kt.model.bean.ConversationModel
import com.renvozo.manhattan.kt.model.bean.HotWordsModel
import com.renvozo.manhattan.kt.model.bean.TopicModel
import com.renvozo.manhattan.kt.model.bean.UserModel
import com.renvozo.manhattan.kt.model.repository.SearchRepository
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.data.CommonResult
import f.a.e.f.a.a
import f.j.a.a.e
import f.j.a.a.h
import f.j.a.a.x
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray

class SearchViewModel(private val searchRepository: SearchRepository) : BaseViewModel() {

    /**
     * Sent with the next conversation request; null asks for the first page, and each successful
     * response replaces it with its nextCursor.
     */
    private var conversationCursor: String? = null

    private var topicCursor: String? = null

    private var userCursor: String? = null

    // Raised by every refresh of that list; responses started under an older value are dropped.
    @Volatile
    private var conversationGeneration = 0
    @Volatile
    private var topicGeneration = 0
    @Volatile
    private var userGeneration = 0

    /**
     * Size of the first page from the latest conversation refresh, or 0 when it was empty; it is
     * passed to a.a along with the query.
     */
    private var conversationCount = 0
    private var userCount = 0
    val searchWord = MutableLiveData<String>()
    val associateWords = MutableLiveData<List<String>>()
    val historyWords = MutableLiveData<MutableList<String>>()
    val hotWords = MutableLiveData<List<HotWordsModel>>()
    val topicList = MutableLiveData<List<TopicModel>>()
    val conversationState = MutableLiveData<ListState<ConversationModel>>()
    /**
     * Read as the mode argument of every conversation request and stays null until setMode is
     * called.
     */
    private val mode = MutableLiveData<String>()
    val topicState = MutableLiveData<ListState<TopicModel>>()
    val userState = MutableLiveData<ListState<UserModel>>()
    val relateWords = MutableLiveData<List<String>>()

    fun setMode(mode: String) {
        this.mode.value = mode
    }

    /**
     * isRefresh true starts again from the first page and fills refreshList; false fetches the
     * page after userCursor into loadMoreList. If x.a(word) returns true, nothing is requested.
     */
    fun requestSearchUsers(isRefresh: Boolean, word: String) {
        if (x.a(word)) return
        // A load-more keeps the current value. Example: a refresh raises the counter from 3 to 4,
        // and a later load-more also captures 4, so both survive; a new refresh raises it to 5,
        // and both pending responses are then dropped.
        val generation = if (isRefresh) ++userGeneration else userGeneration
        viewModelScope.launch(Dispatchers.IO) {
            val listState = ListState<UserModel>()
            if (isRefresh) userCursor = null
            val data = searchRepository.user(word, 20, userCursor)
            // Checked right after the suspending call, so a stale response never touches
            // userCursor or userCount.
            if (generation != userGeneration) return@launch
            if (data is CommonResult.Success) {
                // When h.a(items) is true, a refresh is reported as refreshEmpty and a load-more
                // as the end of the list.
                if (h.a(data.data.items)) {
                    if (isRefresh) {
                        listState.refreshEmpty = true
                        userCount = 0
                        a.a(word, "2", userCount)
                    } else {
                        listState.loadMoreEnd = true
                    }
                } else {
                    if (isRefresh) {
                        listState.refreshList = data.data.items
                        userCount = data.data.items.size
                        a.a(word, "2", userCount)
                    } else {
                        listState.loadMoreList = data.data.items
                    }
                    // an empty next cursor marks the last page
                    if (x.a(data.data.nextCursor)) listState.loadMoreEnd = true
                }
                // Updated on every success, empty or not; an error leaves the cursor as it was, so
                // a retry asks for the same page again.
                userCursor = data.data.nextCursor
            }
            // The message goes to refreshError or loadMoreError according to the request type, and
            // the ListState is still posted with no list set.
            if (data is CommonResult.Error) {
                if (isRefresh) listState.refreshError = data.exception.message
                else listState.loadMoreError = data.exception.message
            }
            // Checked again on the main thread because a refresh may start while the coroutine is
            // switching threads.
            withContext(Dispatchers.Main) { if (generation == userGeneration) userState.value = listState }
        }
    }

    /**
     * Follows the same paging and generation rules as requestSearchUsers, but keeps no count and
     * makes no a.a call.
     */
    fun requestSearchTopic(isRefresh: Boolean, word: String) {
        if (x.a(word)) return
        val generation = if (isRefresh) ++topicGeneration else topicGeneration
        viewModelScope.launch(Dispatchers.IO) {
            val listState = ListState<TopicModel>()
            if (isRefresh) topicCursor = null
            val data = searchRepository.topic(word, 20, topicCursor)
            if (generation != topicGeneration) return@launch
            if (data is CommonResult.Success) {
                if (h.a(data.data.items)) {
                    if (isRefresh) {
                        listState.refreshEmpty = true
                    } else {
                        listState.loadMoreEnd = true
                    }
                } else {
                    if (isRefresh) {
                        listState.refreshList = data.data.items
                    } else {
                        listState.loadMoreList = data.data.items
                    }
                    if (x.a(data.data.nextCursor)) listState.loadMoreEnd = true
                }
                topicCursor = data.data.nextCursor
            }
            if (data is CommonResult.Error) {
                if (isRefresh) listState.refreshError = data.exception.message
                else listState.loadMoreError = data.exception.message
            }
            withContext(Dispatchers.Main) { if (generation == topicGeneration) topicState.value = listState }
        }

    }

    /**
     * Follows the same paging and generation rules as the user search, passes mode.value through
     * to the repository, and tags the a.a call with "1" where users use "2".
     */
    fun requestSearchConveration(isRefresh: Boolean, word: String) {
        if (x.a(word)) return
        val generation = if (isRefresh) ++conversationGeneration else conversationGeneration
        viewModelScope.launch(Dispatchers.IO) {
            val listState = ListState<ConversationModel>()
            if (isRefresh) conversationCursor = null
            val data =
                searchRepository.conversation(
                    word,
                    mode.value,
                    20,
                    conversationCursor
                )
            if (generation != conversationGeneration) return@launch
            if (data is CommonResult.Success) {
                if (h.a(data.data.items)) {
                    if (isRefresh) {
                        listState.refreshEmpty = true
                        conversationCount = 0
                        a.a(word, "1", conversationCount)
                    } else {
                        listState.loadMoreEnd = true
                    }
                } else {
                    if (isRefresh) {
                        listState.refreshList = data.data.items
                        conversationCount = data.data.items!!.size
                        a.a(word, "1", conversationCount)
                    } else {
                        listState.loadMoreList = data.data.items
                    }
                    if (x.a(data.data.nextCursor)) listState.loadMoreEnd = true
                }
                conversationCursor = data.data.nextCursor
            }
            if (data is CommonResult.Error) {
                if (isRefresh) listState.refreshError = data.exception.message
                else listState.loadMoreError = data.exception.message
            }
            withContext(Dispatchers.Main) { if (generation == conversationGeneration) conversationState.value = listState }
        }
    }

    /**
     * Only a success updates relateWords; an error leaves the previous words in place.
     */
    fun requestRelate(word: String) {
        if (x.a(word)) return
        viewModelScope.launch(Dispatchers.IO) {
            val data = searchRepository.relate(word)
            if (data is CommonResult.Success) {
                withContext(Dispatchers.Main) { relateWords.value = data.data }
            }
        }
    }

    /**
     * Unlike requestRelate, the input is sent without a prior x.a check.
     */
    fun requestAssociate(words: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val data = searchRepository.associate(words)
            if (data is CommonResult.Success) {
                withContext(Dispatchers.Main) { associateWords.value = data.data }
            }
        }
    }

    fun requestTopN() {
        viewModelScope.launch(Dispatchers.IO) {
            val data = searchRepository.topNWords()
            if (data is CommonResult.Success) {
                withContext(Dispatchers.Main) { hotWords.value = data.data }
            }
        }
    }

    /**
     * Runs on the main dispatcher, the default for viewModelScope. It calls
     * e.b("module_search").a() and then empties the list in memory. Assigning the same list
     * instance again makes observers see the change. If historyWords has no value yet, only the
     * e.b call runs.
     */
    fun searchHistoryClear() {
        viewModelScope.launch {
            e.b("module_search").a()
            historyWords.value?.let {
                it.clear()
                withContext(Dispatchers.Main) {
                    historyWords.value = it
                }
            }
        }
    }

    /**
     * Publishes the stored history, or an empty list when nothing can be read.
     */
    fun searchHistoryInit() {
        viewModelScope.launch {
            val initList = loadHistory()
            withContext(Dispatchers.Main) {
                historyWords.value = initList
            }
        }
    }

    fun searchHistoryInsert(word: String) {
        viewModelScope.launch {
            // If init has not run yet, the stored history is read first, so the insert adds to it
            // instead of writing out a one-word list.
            val datalist = if (historyWords.value == null) {
                Log.d(TAG, "searchHistoryInsert but first do init.")
                loadHistory()
            } else historyWords.value!!
            datalist.remove(word)
            datalist.add(0, word)
            // Example: with 10 stored words, a new word makes 11 and the last entry is dropped.
            // Inserting a word that is already present keeps the size at 10 and only moves it to
            // the front.
            if (datalist.size > 1 + 9) datalist.removeLast()

            // The whole list is written under key_search_words, the same key loadHistory reads, so
            // the order persists with newest first.
            val jsonArray = JSONArray()
            datalist.forEach { item -> jsonArray.put(item) }
            e.b("module_search").b("key_search_words", jsonArray.toString())
            withContext(Dispatchers.Main) {
                historyWords.value = datalist
            }
        }
    }

    /**
     * Parses the stored string as a JSON array of strings. Any exception while reading or parsing
     * is logged, and the entries parsed before it are kept.
     */
    private fun loadHistory(): ArrayList<String> {
        val datalist = ArrayList<String>()
        try {
            val jsonStr = e.b("module_search").a("key_search_words", null)
            val array = JSONArray(jsonStr)
            for (i in 0 until array.length()) {
                datalist.add(array.getString(i))
            }
        } catch (e: Exception) {
            Log.w(TAG, e)
        } finally {
            // whatever was read so far is returned, even on failure
            return datalist
        }
    }

    companion object {
        private val TAG = SearchViewModel::class.java.simpleName
    }
}
