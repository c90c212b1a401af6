/*
 * Loads ranking pages for a given date (a negative date means the realtime list) and publishes
 * each loading, success, end or error state through LiveData. getRankingHistoryList fetches the
 * ranking config on refresh. It then requests 20 entries using the cursor cached for that date.
 * The result is merged into the shared conversations list, with duplicates removed. Each new entry
 * gets a rank position and bonus data, and updateUiModel emits the outcome. Repository calls run
 * on Dispatchers.Default, while the cursor map, the offset map, the list and every LiveData write
 * are handled inside withContext(Dispatchers.Main).
 */
package com.renvozo.manhattan.kt.ui.rank

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvozo.manhattan.kt.model.bean.ConversationModel
import com.renvozo.manhattan.kt.model.bean.RankingConfigBean
import com.renvozo.manhattan.kt.model.repository.RankingRepository
import com.renvozo.manhattan.kt.model.repository.SearchRepository
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.blankj.utilcode.util.CollectionUtils as ListUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RankingViewModel(private val rankingRepository: RankingRepository,
                       private val searchRepository: SearchRepository) : BaseViewModel() {

    /**
     * Each state change is a fresh RankingUiModel built by updateUiModel, so observers see one
     * state per emission.
     */
    val uiModel = MutableLiveData<RankingUiModel>()
    /**
     * Written only by getSearchHint, and only when the suggestion request succeeds.
     */
    val searchHint = MutableLiveData<String?>()
    val loginRequired = MutableLiveData<Boolean>()
    val refreshEnabled = MutableLiveData<Boolean>()
    var isLoading = false
    /**
     * Read when the realtime list refreshes: if false, the config header row is inserted at the
     * top of the page.
     */
    var hasMore = false
    /**
     * Replaced only when a refresh's config request succeeds, so later page loads keep decorating
     * with the last config received.
     */
    var rankingConfig: RankingConfigBean? = null

    /**
     * 按日期缓存分页位置
     */
    val cursorMap = HashMap<Long, String?>()
    /**
     * Number of entries already ranked for each date; the next page numbers from offset + 1, e.g.
     * after a first page of 20 the next page gets ranks 21 to 40.
     */
    var rankOffsetMap = HashMap<Long, Int>()
    /**
     * One list shared by all dates, used to drop entries already shown; it is cleared on every
     * successful refresh.
     */
    val conversations = mutableListOf<ConversationModel>()

    /**
     * The date is divided by 1000 to get seconds, e.g. date 5500 gives an expire time of 5 + 1 =
     * 6.
     */
    fun getRankingHistoryList(isRefresh: Boolean, date: Long) {
        viewModelScope.launch(Dispatchers.Default) {
            withContext(Dispatchers.Main) {
                updateUiModel(showLoading = true, date = date)
                if (isRefresh) {
                    // Clearing the cursor makes the request below start again from the first page.
                    cursorMap[date] = null
                }
            }

            // Stays null when not refreshing, so the success check below fails and rankingConfig
            // is left as it was.
            var rankingConfigInfo: CommonResult<RankingConfigBean>? = null
            if (isRefresh) {
                //下拉刷新请求配置信息，date 小于 0 为实时榜单
                val expireTime = if (date < 0) {
                    System.currentTimeMillis() / 1000
                } else {
                    (date / 1000) + 1
                }
                rankingConfigInfo = rankingRepository.getRankingConfigInfo(expireTime)
            }
            withContext(Dispatchers.Main) {
                if (rankingConfigInfo is CommonResult.Success) {
                    rankingConfig = rankingConfigInfo.data
                    updateUiModel(showConfigInfo = rankingConfigInfo.data, date = date)
                }
            }

            // The cursor is read on the main thread because it is only written there.
            val lastCursor = withContext(Dispatchers.Main) { cursorMap[date] }
            val expireTime = if (date < 0) {
                System.currentTimeMillis() / 1000
            } else {
                1 + (date / 1000)
            }
            val result = rankingRepository.getRankingList(20, lastCursor, expireTime)
            withContext(Dispatchers.Main) {
                when (result) {
                    is CommonResult.Success -> {
                        if (isRefresh) {
                            rankOffsetMap[date] = 0
                        }
                        // The cast does not copy the list, which is why the header row can later
                        // be inserted into it at index 0.
                        var data = result.data.items as MutableList<ConversationModel>
                        if (isRefresh) {
                            conversations.clear()
                        }
                        if (!ListUtils.isEmpty(data)) {
                            if (ListUtils.isEmpty(conversations)) {
                                conversations.addAll(data)
                            } else {
                                // Keeps only entries whose id is not already held, e.g. held ids
                                // {1, 2} and page {2, 3} leave data {3}; numbering and emission
                                // then use only these.
                                data = data.filterTo(ArrayList()) { conversation ->
                                    conversations.find { it.id == conversation.id } == null
                                }
                                conversations.addAll(data)
                            }
                        }
                        if (!ListUtils.isEmpty(data)) {
                            for (i in 0 until data.size) {
                                // Ranks stop below 1000: with offset 995, the first four entries
                                // get ranks 996 to 999 and the rest get no rankingInfo, yet the
                                // offset still grows by the full page size.
                                if (rankOffsetMap[date]!! + i + 1 >= 1000) break
                                val rankingInfo = ConversationModel.RankingInfo()
                                rankingInfo.rankPosition = rankOffsetMap[date]!! + i + 1
                                rankingInfo.history = (date >= 0)
                                data[i].rankingInfo = rankingInfo
                            }
                            rankOffsetMap[date] = rankOffsetMap[date]!! + data.size
                        }
                        rankingConfig?.let {
                            if (date < 0) {
                                if (!ListUtils.isEmpty(data)) {
                                    //实时榜单处理奖励图
                                    if (it.bonusImgs != null) {
                                        // A bonus image is taken by rank position, so only ranks 1
                                        // to bonusImgs.size get one; the loop stops at the first
                                        // entry with no rankingInfo or with a higher rank.
                                        for (i in 0 until Math.min(it.bonusImgs!!.size, data.size)) {
                                            val rankingInfo = data[i].rankingInfo ?: break
                                            if (rankingInfo.rankPosition > it.bonusImgs!!.size) {
                                                break
                                            }
                                            rankingInfo.rankBonusImg =
                                                    it.bonusImgs!![rankingInfo.rankPosition - 1]
                                        }
                                    }
                                }
                                // The header row has item type 2 and carries the config. Its close
                                // icon is hidden when the page brought no entries.
                                if (isRefresh && (!hasMore || ListUtils.isEmpty(data))) {
                                    val conversationModel = ConversationModel()
                                    val rankingInfo = ConversationModel.RankingInfo()
                                    rankingInfo.rankingConfigBean = it
                                    conversationModel.itemType = 2
                                    conversationModel.rankingInfo = rankingInfo
                                    conversationModel.hideCloseIcon = ListUtils.isEmpty(data)
                                    data.add(0, conversationModel)
                                }
                            } else {
                                if (!ListUtils.isEmpty(data)) {
                                    //历史榜单处理奖励
                                    if (it.bonusImgs != null && it.bonus != null) {
                                        // The bonus value is indexed by rank and limited to the
                                        // shorter of the bonus and bonus image lists.
                                        for (i in 0 until Math.min(it.bonus!!.size, data.size)) {
                                            val rankingInfo = data[i].rankingInfo ?: break
                                            if (rankingInfo.rankPosition > Math.min(it.bonusImgs!!.size, it.bonus!!.size)) {
                                                break
                                            }
                                            rankingInfo.rankBonus = it.bonus!![rankingInfo.rankPosition - 1]
                                        }
                                    }
                                }
                            }
                        }
                        // If a refresh of the realtime list returns no entries while a config is
                        // held, the header was added to this same list. The list is then no longer
                        // empty, so the header goes through the success branch.
                        if (ListUtils.isEmpty(result.data.items)) {
                            if (isRefresh) {
                                updateUiModel(showEnd = true, isRefresh = true, date = date)
                            } else {
                                updateUiModel(showEnd = true, date = date)
                            }
                        } else {
                            //缓存分页信息
                            cursorMap[date] = result.data.nextCursor
                            // Only this page's new entries are emitted, not the whole
                            // conversations list.
                            updateUiModel(showSuccess = data, isRefresh = isRefresh, date = date)
                        }
                    }
                    is CommonResult.Error -> {
                        // The cursor and offset stay as they were, so a retry requests the same
                        // page again.
                        updateUiModel(showError = result.exception.message, isRefresh = isRefresh, date = date)
                    }
                }
            }
        }
    }

    /**
     * Failures are ignored and the current hint stays in place.
     */
    fun getSearchHint() {
        viewModelScope.launch(Dispatchers.Default) {
            val result = searchRepository.getSearchSuggest()
            withContext(Dispatchers.Main) {
                when (result) {
                    is CommonResult.Success -> {
                        searchHint.value = result.data.value
                    }
                }
            }
        }
    }

    /**
     * Any argument left out falls back to its default, so each call describes a single state; it
     * sets LiveData.value, so it must run on the main thread.
     */
    private fun updateUiModel(showLoading: Boolean = false,
                              showError: String? = null,
                              showSuccess: List<ConversationModel>? = null,
                              showEnd: Boolean = false,
                              isRefresh: Boolean = false,
                              needLogin: Boolean? = null,
                              showConfigInfo: RankingConfigBean? = null,
                              date: Long = 0
    ) {
        val uiModel = RankingUiModel(showLoading, showError, showSuccess, showEnd, isRefresh, needLogin, showConfigInfo, date)
        this.uiModel.value = uiModel
    }

    data class RankingUiModel constructor(val showLoading: Boolean,
                                          val showError: String?,
                                          val showSuccess: List<ConversationModel>?,
                                          val showEnd: Boolean,
                                          val isRefresh: Boolean,
                                          val needLogin: Boolean?,
                                          val showConfigInfo: RankingConfigBean?,
                                          val date: Long
    )
}
