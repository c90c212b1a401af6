/*
 * Loads paged conversation lists for each channel type and the list of channel tabs on the IO
 * dispatcher, then posts the results on the main thread through LiveData. getList chooses the
 * repository call by type, then reads and advances a cursor stored per type. It emits a one-entry
 * map keyed by that type. getChannels puts fixed recommend and, for logged-in users, follow
 * entries ahead of the server's channels. Locking on the cursors map guards both the cursors and
 * the insertion flag, because launched coroutines can overlap.
 */
package com.renvozo.manhattan.kt.ui.recommend

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.blankj.utilcode.util.StringUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.kt.model.bean.ConversationModel
import com.renvozo.manhattan.kt.model.bean.RecommendChannelsBean
import com.renvozo.manhattan.kt.model.repository.RecommendRepository
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.data.CommonResult

import f.j.a.a.h

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecommendViewModel(private val recommendRepository: RecommendRepository) : BaseViewModel() {
    /**
     * Each emission holds exactly one entry, keyed by the type passed to getList, so observers
     * dispatch on the key.
     */
    val uiStatusLiveData = MutableLiveData<HashMap<String, ListState<ConversationModel>>>()
    val channelsLiveData = MutableLiveData<List<RecommendChannelsBean>>()

    /**
     * Next-page cursor per channel type; an absent or null entry means the first page.
     */
    private val cursors = HashMap<String, String?>()

    fun getList(type: String, isRefresh: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            val listData = ListState<ConversationModel>()
            // A refresh clears the type's cursor before reading it, so it always asks for the
            // first page. A load-more resumes from the stored cursor. Example: with "abc" stored
            // for type "5", load-more sends "abc" and refresh sends null.
            val cursor = synchronized(cursors) {
                if (isRefresh) {
                    cursors.put(type, null)
                }
                cursors[type]
            }
            // Types "0" and "1" have dedicated endpoints; any other type is passed through as a
            // channel id.
            val resp = when (type) {
                CODE_RECOMMEND -> {
                    recommendRepository.getRecommendHot(
                        PAGE_SIZE,
                        cursor
                    )
                }
                CODE_FOLLOW -> {
                    recommendRepository.getFriendTimeline(
                        PAGE_SIZE,
                        cursor
                    )
                }
                else -> {
                    recommendRepository.getRecommendChannel(
                        type,
                        PAGE_SIZE,
                        cursor
                    )
                }
            }
            when (resp) {
                is CommonResult.Success -> {
                    // When h.a returns true for the items, a refresh is flagged as empty data and
                    // a load-more as no more data.
                    if (h.a(resp.data.items)) {
                        if (isRefresh) {
                            listData.isEmptyData = true
                        } else {
                            listData.isNoMoreData = true
                        }
                    } else {
                        if (isRefresh) {
                            // The flag is read and set in one locked step. Only the first
                            // non-empty recommend refresh for this view model gets the extra
                            // type-1 item appended after the fetched items.
                            if (type == CODE_RECOMMEND && synchronized(cursors) { !conversationInserted.also { conversationInserted = true } }) {
                                val ConversationModel = ConversationModel()
                                ConversationModel.itemType = 1
                                (resp.data.items as MutableList<ConversationModel>).add(ConversationModel)
                            }
                            listData.refresh = resp.data.items
                        } else {
                            listData.loadMore = resp.data.items
                        }
                        // A page that has items can still end the list when its next cursor is
                        // empty.
                        if (StringUtils.isEmpty(resp.data.nextCursor)) {
                            listData.isNoMoreData = true
                        }
                    }
                    // Runs for every success, including empty pages, so the stored cursor follows
                    // the latest response.
                    synchronized(cursors) { cursors.put(type, resp.data.nextCursor) }
                }
            }
            // A failed refresh fills errorMessage and a failed load-more fills loadError. The
            // cursor is left unchanged, so a retry requests the same page.
            if (resp is CommonResult.Error) {
                if (isRefresh) {
                    listData.errorMessage = resp.exception.message
                } else {
                    listData.loadError = resp.exception.message
                }
            }
            // LiveData value assignment must happen on the main thread.
            withContext(Dispatchers.Main) {
                val data = hashMapOf(Pair(type, listData))
                uiStatusLiveData.value = data
            }
        }
    }

    // Set once the extra item of type 1 has been appended to a refreshed recommend page.
    private var conversationInserted = false


    fun getChannels(isLogin: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            // The channel request is made first; the local entries are then built whatever its
            // result.
            val resp = recommendRepository.getRecommendChannels()
            val channels = mutableListOf<RecommendChannelsBean>()
            channels.add(
                RecommendChannelsBean(
                    CODE_RECOMMEND,
                    StringUtils.getString(R.string.recommend_recommend),
                    "0"
                )
            )
            if (isLogin) {
                channels.add(
                    RecommendChannelsBean(
                        CODE_FOLLOW,
                        StringUtils.getString(R.string.recommend_follow),
                        "1"
                    )
                )
            }
            withContext(Dispatchers.Main) {
                if (resp is CommonResult.Success) {
                    // Local entries go in at index 0, giving the order recommend, follow, then
                    // server channels. On error, only the local entries are published.
                    resp.data.addAll(0, channels)
                    channelsLiveData.value = resp.data
                } else if (resp is CommonResult.Error) {
                    channelsLiveData.value = channels
                }
            }
        }
    }


    companion object {
        /**
         * These codes are also the type keys used by getList and the cursors map.
         */
        const val CODE_FOLLOW = "1"
        const val CODE_RECOMMEND = "0"
        const val PAGE_SIZE = 20
    }
}
