/*
 * Backs a search screen by fetching hints, hot words, top topics and word suggestions from the two
 * repositories on background dispatchers, then posting each result to its LiveData on the main
 * thread. Search history is a JSON array string in a disk cache, newest first and capped at ten,
 * and clear and insert take a mutex around their read-modify-write. Conversations, topics and
 * users are paged lists, and each has its own cursor and generation counter. A refresh raises the
 * generation and resets the cursor, so any response begun under an older generation never reaches
 * the UI. Inserting a history word also starts a refresh of all three lists.
 */
package com.renvozo.manhattan.ui.search

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.bean.HotWordsBean
import com.renvozo.manhattan.model.bean.TopicBean
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.model.repository.SearchRepository
import com.renvozo.manhattan.model.repository.TopicRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import com.renvozo.manhattan.libcore.base.Analytics
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.CollectionUtils
import org.json.JSONArray

class SearchViewModel(
    private val searchRepository: SearchRepository,
    private val topicRepository: TopicRepository
) : BaseViewModel() {

    companion object{
    }


    /**
     * A null cursor asks for the first page. A successful response replaces the cursor with its
     * nextCursor, and an error leaves it unchanged, so a retried load-more asks for the same page
     * again.
     */
    private var conversationCursor: String? = null
    private var topicCursor: String? = null
    private var userCursor: String? = null

    /**
     * Raised by every refresh of that list; responses started under an older value are dropped.
     */
    @Volatile
    private var conversationGeneration = 0
    @Volatile
    private var topicGeneration = 0
    @Volatile
    private var userGeneration = 0

    /**
     * Serializes searchHistoryClear and searchHistoryInsert, so a clear cannot interleave with an
     * insert that is reading, editing and writing the stored list.
     */
    private val historyMutex = Mutex()

    /**
     * Only refreshes set these counts: to the size of the first page, or to 0 when it is empty.
     * Load-more pages never change them.
     */
    var conversationCount = 0
    var topicCount = 0
    var userCount = 0

    val searchKeyword: MutableLiveData<String?> = MutableLiveData()

    val hintWord = MutableLiveData<String?>()

    val associateWords = MutableLiveData<List<String>?>()

    val historyWords = MutableLiveData<MutableList<String>?>()

    val hotWords = MutableLiveData<List<HotWordsBean>?>()

    val topicTopN = MutableLiveData<List<TopicBean>?>()

    val conversationState = MutableLiveData<PageState<ConversationBean>>()

    val searchMode = MutableLiveData<String?>()

    val topicState = MutableLiveData<PageState<TopicBean>>()

    val userState = MutableLiveData<PageState<UserBean>>()

    val relateWords = MutableLiveData<List<String>?>()


    /**
     * An empty word is ignored. Any non-success response leaves relateWords holding its previous
     * value.
     */
    fun requestRelate(word: String) {
        if(StringUtils.isEmpty(word)){
            return
        }
        viewModelScope.launch(Dispatchers.Default) {
            val resp = searchRepository.relate(word)
            if (resp !is CommonResult.Success) {
                return@launch
            }

            withContext(Dispatchers.Main){
                relateWords.value = resp.data
            }
        }
    }

    /**
     * Non-success responses are dropped, so associateWords keeps its last value.
     */
    fun requestAssociate(words: String) {
        viewModelScope.launch(Dispatchers.Default) {
            val resp = searchRepository.associate(words)
            if (resp !is CommonResult.Success) {
                return@launch
            }

            withContext(Dispatchers.Main){
                associateWords.value = resp.data
            }
        }
    }

    /**
     * The hint's value is posted only on success, and a failure leaves hintWord unchanged.
     */
    fun requestSearchHint() {
        viewModelScope.launch(Dispatchers.Default) {
            val resp = searchRepository.getSearchHint()
            withContext(Dispatchers.Main){
                if (resp is CommonResult.Success) {
                    hintWord.value = resp.data.value
                }
            }
        }
    }

    /**
     * The two requests run one after the other in one coroutine, and each result is posted on its
     * own. A failed hot-word request still lets the topic list be posted.
     */
    fun requestTopN() {
        viewModelScope.launch(Dispatchers.Default) {
            val respHot = searchRepository.topNWords()
            val respTopic = topicRepository.requestTopicTopN()
            if(respHot is CommonResult.Success){
                withContext(Dispatchers.Main){
                    hotWords.value = respHot.data
                }
            }

            if(respTopic is CommonResult.Success){
                withContext(Dispatchers.Main){
                    topicTopN.value = respTopic.data
                }
            }
        }
    }

    /**
     * The disk cache is emptied first, and the in-memory list is then replaced with a new empty
     * list rather than cleared in place, so observers receive a change.
     */
    fun searchHistoryClear() {
        viewModelScope.launch(Dispatchers.IO) {
            historyMutex.withLock {
                CacheDiskUtils.getInstance("module_search").clear()
                val list = historyWords.value
                // When history was never loaded there is nothing to clear in memory and historyWords
                // stays null. An empty list replaces the one the UI holds.
                list?.let {
                    withContext(Dispatchers.Main){
                        historyWords.value = ArrayList()
                    }
                }
            }
        }
    }


    /**
     * Reads the stored list on IO and posts it, replacing whatever historyWords held.
     */
    fun searchHistoryInit() {
        viewModelScope.launch(Dispatchers.IO) {
            val list = loadSearchHistory()
            withContext(Dispatchers.Main){
                historyWords.value = list
            }
        }
    }


    /**
     * Example: with history [a, b, c], inserting b removes it and puts it in front, giving [b, a,
     * c]. With ten entries, a new word makes eleven, and one entry is dropped from the end.
     */
    fun searchHistoryInsert(word: String) {
        Log.d(className, "searchHistoryInsert : $word")
        viewModelScope.launch(Dispatchers.IO) {
            historyMutex.withLock {
                // If history was never loaded, the saved list is read first so the new word is added
                // to it rather than replacing it. A copy is changed, so the list the UI holds is
                // never modified in place.
                val list = historyWords.value?.let { ArrayList(it) } ?: run {
                    Log.d(className, "searchHistoryInsert but first do init.")
                    loadSearchHistory()
                }

                list.remove(word)
                list.add(0, word)
                if (list.size > 10) {
                    list.removeLast()
                }
                // The whole list is rewritten under one key as a JSON array string, which is the
                // same form that loadSearchHistory parses.
                val array = JSONArray()
                list.forEach {
                    array.put(it)
                }
                CacheDiskUtils.getInstance("module_search")
                    .put("key_search_words", array.toString())

                withContext(Dispatchers.Main){
                    historyWords.value = list
                }
            }
        }

        // These three refreshes are launched right away and do not wait for the history coroutine
        // to finish writing.
        requestSearchConversation(true, word)
        requestSearchTopic(true, word)
        requestSearchUsers(true, word)
    }

    /**
     * Any exception while reading or parsing is logged and whatever was added before it is
     * returned, so a missing or corrupt entry gives an empty or partial list instead of a crash.
     */
    private fun loadSearchHistory(): ArrayList<String> {
        val mutableList = ArrayList<String>()
        try {
            try {
                val array = JSONArray(
                    CacheDiskUtils.getInstance("module_search").getString("key_search_words", null)
                )
                (0 until array.length()).forEach {
                    mutableList.add(array.getString(it))
                }
            } catch (e: Exception) {
                Log.w(className, e)
            }
        } catch (t: Throwable) {

        }
        return mutableList
    }


    /**
     * Loads one page of conversations of 20 items. A refresh starts from the first page, and a
     * load-more continues from the stored cursor.
     */
    fun requestSearchConversation(isRefresh: Boolean, word: String) {
        if(StringUtils.isEmpty(word)){
            return
        }
        // The generation is taken on the calling thread before launching. Example: refresh A gets
        // 1, refresh B then gets 2, and when A's response arrives it sees 2 and is dropped. A
        // load-more takes the current value without raising it, so a refresh that starts later
        // discards it too.
        val generation = if (isRefresh) ++conversationGeneration else conversationGeneration
        viewModelScope.launch(Dispatchers.Default) {
            val uiState = PageState<ConversationBean>()
            if (isRefresh) {
                conversationCursor = null
            }

            // Reads the mode current at request time, so a change made by setSearchMode applies
            // from the next request on.
            val mode = searchMode.value

            val resp = searchRepository.conversation(
                word,
                mode,
                20,
                conversationCursor
            )
            // Checked after the network call, because a newer refresh may have started while it
            // was suspended.
            if (generation != conversationGeneration) return@launch
            if (resp is CommonResult.Success) {
                val bean = resp.data

                // An empty page sets different flags depending on whether it is a refresh or a
                // load-more. A refresh also resets the count to 0 and reports zero results.
                if (CollectionUtils.isEmpty(bean.items)) {
                    if (isRefresh) {
                        //首次请求，结束刷新
                        uiState.hasMore = true
                        conversationCount = 0
                        Analytics.trackSearchResultTab(word, "1", 0)
                    } else {
                        uiState.isRefresh = true
                    }
                } else {
                    if (isRefresh) {
                        uiState.items = bean.items
                        // The list is known to be non-empty here, because the empty case was
                        // handled above.
                        conversationCount = bean.items!!.size
                        Analytics.trackSearchResultTab(word, "1", conversationCount)
                    } else {
                        uiState.extraItems = bean.items
                    }
                }

                // An end-of-list response sets isRefresh whether or not it carried items.
                if (bean.isListEnd) {
                    uiState.isRefresh = true
                }

                conversationCursor = bean.nextCursor


            }
            // A failed refresh reports through errorMsg and a failed load-more through message. A
            // result that is neither Success nor Error posts a PageState with no fields set.
            if (resp is CommonResult.Error) {
                if (isRefresh) {
                    uiState.errorMsg = resp.exception.message
                } else {
                    uiState.message = resp.exception.message
                }
            }

            withContext(Dispatchers.Main){
                // Checked again on the main thread, because a refresh may have raised the
                // generation between the first check and this post.
                if (generation == conversationGeneration) conversationState.value = uiState
            }
        }
    }


    /**
     * Follows the same cursor, generation and flag rules as requestSearchConversation but ignores
     * searchMode, and it writes topicCursor, topicCount and topicState.
     */
    fun requestSearchTopic(isRefresh: Boolean, word: String) {
        if(StringUtils.isEmpty(word)){
            return
        }
        val generation = if (isRefresh) ++topicGeneration else topicGeneration
        viewModelScope.launch(Dispatchers.Default) {
            val uiState = PageState<TopicBean>()
            if (isRefresh) {
                topicCursor = null
            }

            val resp = searchRepository.topic(
                word, 20, topicCursor
            )
            // A response that a newer topic refresh has replaced is dropped here, before it
            // touches the cursor or the count.
            if (generation != topicGeneration) return@launch



            if (resp is CommonResult.Success) {
                val bean = resp.data

                if (CollectionUtils.isEmpty(bean.items)) {
                    if (isRefresh) {
                        //首次请求，结束刷新
                        uiState.hasMore = true
                        topicCount = 0
                        Analytics.trackSearchResultTab(word, "3", 0)
                    } else {
                        uiState.isRefresh = true
                    }
                } else {
                    if (isRefresh) {
                        uiState.items = bean.items
                        topicCount = bean.items.size
                        Analytics.trackSearchResultTab(word, "3", topicCount)
                    } else {
                        uiState.extraItems = bean.items
                    }
                }

                if (bean.isListEnd) {
                    uiState.isRefresh = true
                }

                topicCursor = bean.nextCursor
            }
            if (resp is CommonResult.Error) {
                if (isRefresh) {
                    uiState.errorMsg = resp.exception.message
                } else {
                    uiState.message = resp.exception.message
                }
            }

            withContext(Dispatchers.Main){
                if (generation == topicGeneration) topicState.value = uiState
            }
        }
    }

    /**
     * Follows the same paging and generation rules for users, using userCursor, userCount and
     * userState, with 20 items per page.
     */
    fun requestSearchUsers(isRefresh: Boolean, word: String) {
        if(StringUtils.isEmpty(word)){
            return
        }
        val generation = if (isRefresh) ++userGeneration else userGeneration
        viewModelScope.launch(Dispatchers.Default) {
            val uiState = PageState<UserBean>()
            if (isRefresh) {
                userCursor = null
            }

            val resp = searchRepository.user(
                word, 20, userCursor
            )
            // Drops a user response when a refresh has started since this request was made.
            if (generation != userGeneration) return@launch

            if (resp is CommonResult.Success) {
                val bean = resp.data

                if (CollectionUtils.isEmpty(bean.items)) {
                    if (isRefresh) {
                        //首次请求，结束刷新
                        uiState.hasMore = true
                        userCount = 0
                        Analytics.trackSearchResultTab(word, "2", 0)
                    } else {
                        uiState.isRefresh = true
                    }
                } else {
                    if (isRefresh) {
                        uiState.items = bean.items
                        userCount = bean.items.size
                        Analytics.trackSearchResultTab(word, "2", userCount)
                    } else {
                        uiState.extraItems = bean.items
                    }
                }

                if (bean.isListEnd) {
                    uiState.isRefresh = true
                }

                userCursor = bean.nextCursor
            }
            if (resp is CommonResult.Error) {
                if (isRefresh) {
                    uiState.errorMsg = resp.exception.message
                } else {
                    uiState.message = resp.exception.message
                }
            }

            withContext(Dispatchers.Main){
                if (generation == userGeneration) userState.value = uiState
            }
        }
    }


    /**
     * This uses the LiveData setter, so it must be called on the main thread. It starts no search
     * by itself, and only the next conversation request reads the new mode.
     */
    fun setSearchMode(mode: String) {
        searchMode.value = mode
    }
}
