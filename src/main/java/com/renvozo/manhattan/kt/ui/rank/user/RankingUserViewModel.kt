/*
 * Loads two paged ranking lists, a per-date daily list and a dateless total list, from
 * RankingRepository and publishes each page as a ListState through LiveData. Each load runs on
 * Dispatchers.Default inside its own list's Mutex. Calls for the same list therefore run one at a
 * time over the cursor and accumulated list they share, while the two lists do not block each
 * other. A daily load fetches the ranking config for the date first, then the page, and on refresh
 * also finds the current user's position. mergeList keeps each accumulated list and returns only
 * new entries; LiveData values are set on the main thread.
 */
package com.renvozo.manhattan.kt.ui.rank.user

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.bean.RankingConfigBean
import com.renvozo.manhattan.kt.model.repository.RankingRepository
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.blankj.utilcode.util.TimeUtils
import com.renvozo.manhattan.utils.UserManager
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class RankingUserViewModel(val rankingRepository: RankingRepository) : BaseViewModel() {
    /**
     * Each value is a fresh ListState carrying only the page just loaded or its error, never the
     * whole accumulated list.
     */
    val dailyUiStatus = MutableLiveData<BaseViewModel.ListState<ConversationBean>>()
    val totalUiStatus = MutableLiveData<BaseViewModel.ListState<ConversationBean>>()
    /**
     * Set after every daily load. It is null unless a refresh returned items; a refresh where the
     * user is absent gives a UserSelfRank whose fields are all null.
     */
    val userSelfRank = MutableLiveData<UserSelfRank?>()
    val rankingConfig = MutableLiveData<RankingConfigBean?>()

    /**
     * Everything loaded so far for each ranking, read only by mergeList to drop entries already
     * seen on earlier pages.
     */
    private val dailyList = mutableListOf<ConversationBean>()
    private val totalList = mutableListOf<ConversationBean>()
    /**
     * A null cursor makes the next request start from the first page.
     */
    private var dailyCursor: String? = null
    private var totalCursor: String? = null
    /**
     * Separate locks let a daily load and a total load run together, while two calls on the same
     * list wait for each other.
     */
    private val dailyMutex = Mutex()
    private val totalMutex = Mutex()

    // 日榜
    fun getRankingDailyList(isRefresh: Boolean, date: Date) {
        viewModelScope.launch(Dispatchers.Default) {
            dailyMutex.withLock {
                // The repository gets the date in milliseconds divided by 1000; the same value keys both the config
                // and the list request.
                val dateValue = TimeUtils.date2Millis(date) / 1000
                // The config is requested on every daily call, load-more included, not only on
                // refresh.
                val rankingConfigResult = rankingRepository.getRankingConfigInfo(dateValue)
                if (rankingConfigResult is CommonResult.Success) {
                    withContext(Dispatchers.Main) {
                        rankingConfig.value = rankingConfigResult.data
                    }
                }
                // An error clears any config set by an earlier call instead of leaving it in
                // place.
                if (rankingConfigResult is CommonResult.Error) {
                    withContext(Dispatchers.Main) {
                        rankingConfig.value = null
                    }
                }
                val state = BaseViewModel.ListState<ConversationBean>()
                var selfRank: UserSelfRank? = null
                // Resetting the cursor here pairs with mergeList clearing the accumulated list, so
                // a refresh rebuilds from the first page.
                if (isRefresh) dailyCursor = null
                // Page size is fixed at 100 entries.
                val result = rankingRepository.getRankingList(100, dailyCursor, dateValue)
                if (result is CommonResult.Success) {
                    // On refresh the accumulated list has just been cleared, so the merged result
                    // holds every returned item.
                    val list = mergeList(isRefresh, result.data.items as MutableList<ConversationBean>, dailyList)
                    if (result.data.items.isNullOrEmpty()) {
                        if (isRefresh) state.refreshNoData = true
                        else state.loadMoreNoData = true
                    } else {
                        if (isRefresh) {
                            state.refreshNewData = list
                            // set self rank show
                            selfRank = UserSelfRank()
                            val currentUid = UserManager.getUserId()
                            // A uid of zero or below cannot match a publisher, so the rank search
                            // is skipped and the fields stay null.
                            if (currentUid > 0) {
                                for (index in list.indices) {
                                    if (list[index].publisher?.uid == currentUid) {
                                        // Rank is 1-based: a user at index 2 gets rank 3 and prev
                                        // list[1]; a user at index 0 gets no prev.
                                        selfRank.rank = index + 1
                                        selfRank.current = list[index]
                                        if (index > 0) {
                                            selfRank.prev = list[index - 1]
                                        }
                                        break
                                    }
                                }
                            }
                        } else state.loadMoreNewData = list
                        // A non-empty page with no next cursor is the last one, so the UI is told
                        // not to load more.
                        if (result.data.nextCursor.isNullOrEmpty()) state.loadMoreNoData = true
                    }
                    // Stored even when null or empty; loadMoreNoData has already been set in that case.
                    dailyCursor = result.data.nextCursor
                }
                if (result is CommonResult.Error) {
                    // Falls back to the exception's toString when it has no message.
                    if (isRefresh) state.refreshException = result.exception.message ?: result.exception.toString()
                    else state.loadMoreException = result.exception.message ?: result.exception.toString()
                }
                // Self rank is set before the list state in the same main-thread block, so
                // observers of the state already see the matching rank.
                withContext(Dispatchers.Main) {
                    userSelfRank.value = selfRank
                    dailyUiStatus.value = state
                }
            }
        }
    }

    // 总榜
    fun getRankingTotalList(isRefresh: Boolean) {
        viewModelScope.launch(Dispatchers.Default) {
            totalMutex.withLock {
                val state = BaseViewModel.ListState<ConversationBean>()
                if (isRefresh) totalCursor = null
                // Passing null as the date requests the total ranking instead of a daily one.
                val result = rankingRepository.getRankingList(100, totalCursor, null)
                if (result is CommonResult.Success) {
                    val list = mergeList(isRefresh, result.data.items as MutableList<ConversationBean>, totalList)
                    if (result.data.items.isNullOrEmpty()) {
                        if (isRefresh) state.refreshNoData = true
                        else state.loadMoreNoData = true
                    } else {
                        if (isRefresh) state.refreshNewData = list
                        else state.loadMoreNewData = list
                        if (result.data.nextCursor.isNullOrEmpty()) state.loadMoreNoData = true
                    }
                    totalCursor = result.data.nextCursor
                }
                if (result is CommonResult.Error) {
                    if (isRefresh) state.refreshException = result.exception.message ?: result.exception.toString()
                    else state.loadMoreException = result.exception.message ?: result.exception.toString()
                }
                withContext(Dispatchers.Main) {
                    totalUiStatus.value = state
                }
            }
        }
    }

    // Appends entities to list, skipping ids already present; returns the entries that were added
    private fun mergeList(
        isRefresh: Boolean,
        entities: List<ConversationBean>,
        list: MutableList<ConversationBean>
    ): List<ConversationBean> {
        // Clearing first means on refresh no returned entity counts as a duplicate.
        if (isRefresh) list.clear()
        if (entities.isNullOrEmpty()) return entities
        // Duplicates are checked only against earlier pages; on a first page or a refresh the
        // entities go in as they are.
        if (!list.isNullOrEmpty()) {
            val noneRepeatList = mutableListOf<ConversationBean>()
            entities.forEach {
                var repeat = false
                // A linear scan for every entity, so cost grows with page size times accumulated
                // size.
                for (oldIt in list) {
                    if (oldIt.id == it.id) {
                        repeat = true
                        break
                    }
                }
                if (!repeat) noneRepeatList.add(it)
            }
            list.addAll(noneRepeatList)
            // Example: list ids 1, 2 and entities 2, 3 leave the list as 1, 2, 3 and return only
            // the entry with id 3.
            return noneRepeatList
        }
        list += entities
        return entities
    }

    /**
     * Fields are var because they are filled in one by one during the rank search after
     * construction.
     */
    data class UserSelfRank(
        var rank: Int? = null,
        var current: ConversationBean? = null,
        var prev: ConversationBean? = null,
    )
}
