/*
 * Loads paged ranking lists ("billboards"), each stored under a Long key: -100 for today's
 * hottest, -200 for today's latest, and a millisecond timestamp for a past period. loadList runs
 * one request at a time on a background dispatcher. On refresh it fetches the list's config, then
 * fetches a page and, for today's lists, drops items already cached. It assigns each item a rank
 * and bonus from the config, then publishes a page state per key. The cursor and item cache for
 * each key persist between calls, so later pages continue from earlier ones.
 */
package com.renvozo.manhattan.ui.billboard

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.bean.RankingConfigBean
import com.renvozo.manhattan.model.repository.BillboardRepository
import com.renvozo.manhattan.model.repository.getBillboardConfig
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import com.blankj.utilcode.util.CollectionUtils

/**
 * Keeps a config, a state, a cursor and a cache entry for each list key.
 */
class BillboardViewModel(private val repository: BillboardRepository) : BaseViewModel() {

    companion object {
        /**
         * Used only as the log tag for the dedup message.
         */
        private val className = BillboardViewModel::class.java.simpleName
    }

    //榜单 id 与榜单扩展配置信息
    val rankingConfigs: MutableLiveData<HashMap<Long, RankingConfigBean>> = MutableLiveData()

    //榜单 id 与页面状态
    val uiStates: MutableLiveData<HashMap<Long, BaseViewModel.PageState<ConversationBean>>> = MutableLiveData()

    /**
     * Today's hottest items that have a bonus, set only after a refresh of that list.
     */
    val topItems: MutableLiveData<List<ConversationBean>> = MutableLiveData()

    /**
     * 缓存各个榜单的分页参数信息
     * key：-100 今日最热，-200 最新上榜，时间戳表示历史周期榜单
     */
    private val cursors: HashMap<Long, String?> = HashMap()

    /**
     * 缓存已加载的数据，用于今日榜单去重和计算排名
     */
    private val cachedLists: HashMap<Long, List<ConversationBean>> = HashMap()

    /**
     * 串行化加载，保证分页参数与缓存数据不被并发修改
     */
    private val loadMutex = Mutex()


    /**
     * Unrecognised sources fall back to -100, the same key as today's hottest.
     */
    fun resolveTimeKey(dataSource: String): Long {
        return when (dataSource) {
            "data_source_today_hotest" -> -100L
            "data_source_today_latest" -> -200L
            else -> -100L
        }
    }

    /**
     * 加载数据
     * @param isRefresh 是否刷新
     * @param time 时间戳或者榜单 id
     * @param dataSource 今日数据时候需要，历史数据不需要.
     */
    fun loadList(isRefresh: Boolean, time: Long, dataSource: String) {
        // The mutex makes each call finish reading and writing cursors and cachedLists before the
        // next call starts. For a past list, time 5000 ms becomes a request time of 6 s.
        viewModelScope.launch(Dispatchers.IO) { loadMutex.withLock {
            // time 为负数（今日榜单 id）时使用当前时间，
            // 否则转化为秒之后加 1，作为请求参数
            val timeInSec: Long =
                if (time < 0) System.currentTimeMillis() / 1000 else time / 1000 + 1

            // A refresh clears the cursor so the first page is requested. It also puts a mutable
            // empty list in the cache. The non-null reads below and the cast when appending rely
            // on that list, so each key needs a refresh before its first load-more.
            if (isRefresh) {
                cursors[time] = null
                cachedLists[time] = emptyList<ConversationBean>().toMutableList()

                // The config is fetched before the page so the rank step below can read it. If the
                // fetch fails, any earlier config for the key is kept.
                val resultRankingConfig = repository.getBillboardConfig(timeInSec)
                // LiveData.value is set on the main thread. The map is changed in place and then
                // assigned again so observers are notified.
                withContext(Dispatchers.Main) {
                    if (resultRankingConfig is CommonResult.Success) {
                        val value = rankingConfigs.value ?: hashMapOf()
                        value[time] = resultRankingConfig.data
                        rankingConfigs.value = value
                    }
                }
            }

            //无论是否重新刷新，都要更新页面状态
            val uiStatus: BaseViewModel.PageState<ConversationBean> = BaseViewModel.PageState()

            // Each branch reads the cursor for this key. The latest-list request has no time
            // parameter, and the else branch serves past lists.
            val response = when (dataSource) {
                "data_source_today_hotest" -> {
                    val cursor = cursors[time]
                    repository.getBillboardList(20, cursor, timeInSec)
                }
                "data_source_today_latest" -> {
                    val cursor = cursors[time]
                    repository.requestBillboardListLatest(20, cursor)

                }
                else -> {
                    val cursor = cursors[time]
                    repository.getBillboardList(20, cursor, timeInSec)
                }
            }

            if (response is CommonResult.Success) {
                var finalDeDupAppendList: List<ConversationBean>
                /**
                 * 数据去重：仅今日最热和最新上榜与已缓存数据按 id 去重
                 */
                finalDeDupAppendList = response.data.items

                var deDupResultList: MutableList<ConversationBean>? = null
                var appendList: List<ConversationBean>?
                var cacheList: List<ConversationBean>
                // Only today's lists are deduplicated by id against everything cached for the key.
                // This takes one inner scan of the cache for each new item.
                if (dataSource == "data_source_today_hotest" || dataSource == "data_source_today_latest") {
                    cacheList = cachedLists[time]!!
                    appendList = response.data.items
                    // If either list is empty, the result list stays null and the page is used as
                    // received.
                    if (CollectionUtils.isEmpty(cacheList) || CollectionUtils.isEmpty(appendList)) {

                    } else {
                        deDupResultList = emptyList<ConversationBean>().toMutableList()
                        var isExisted = false
                        for (appendItem in appendList) {
                            isExisted = false
                            for (cachedItem in cacheList) {
                                // ID 去重
                                if (cachedItem.id == appendItem.id) {
                                    isExisted = true
                                    break
                                }
                            }
                            if (!isExisted) {
                                deDupResultList.add(appendItem)
                            }
                        }
                        Log.d(
                            className,
                            "delDuplicateCompareByCacheOnlyToday appendList size : ${appendList.size} after deldup to ${deDupResultList.size}"
                        )
                    }
                    finalDeDupAppendList = deDupResultList ?: appendList
                }

                // 排名从已缓存的数量之后开始计算
                val addFromPos = cachedLists[time]?.size ?: 0

                finalDeDupAppendList.forEachIndexed { index, conversationBean ->
                    val billboardConfigBean = rankingConfigs.value?.get(time)
                    //排名信息
                    conversationBean.rankingInfo = billboardConfigBean?.run {
                        // With 20 items cached and 3 bonuses, the first item here gets rank 21 and
                        // no bonus. After a refresh, ranks 1 to 3 take bonus[0] to bonus[2] and
                        // their images.
                        val rankInfo = ConversationBean.RankingInfo()
                        val cashSize = if (CollectionUtils.isEmpty(this.bonus)) 0 else this.bonus!!.size
                        rankInfo.rankPosition = index + addFromPos + 1
                        if (rankInfo.rankPosition < cashSize + 1) {
                            rankInfo.rankBonus = this.bonus!![rankInfo.rankPosition - 1]
                            rankInfo.rankBonusImg = this.bonusImgs!![rankInfo.rankPosition - 1]
                        }
                        // Non-negative keys are timestamps, so these items belong to a past
                        // period.
                        rankInfo.isHistory = time >= 0
                        rankInfo
                    }
                }

                // A refresh places the page in items, and a load-more places it in extraItems.
                if (isRefresh) {
                    if (CollectionUtils.isEmpty(response.data.items)) {
                        uiStatus.hasMore = true
                    } else {
                        uiStatus.items = finalDeDupAppendList
                    }
                } else {
                    if (CollectionUtils.isEmpty(response.data.items)) {
                        uiStatus.isRefresh = true
                    } else {
                        uiStatus.extraItems = finalDeDupAppendList
                    }
                }

                if (response.data.isListEnd)
                    uiStatus.isRefresh = true

                // Saving the cursor and appending the deduplicated items lets the next call
                // request the following page and skip these ids.
                cursors[time] = response.data.nextCursor
                (cachedLists[time]!! as MutableList<ConversationBean>).run {
                    addAll(finalDeDupAppendList)
                }
            }

            // On error the cursor and cache are not changed, so retrying requests the same page
            // again.
            if (response is CommonResult.Error) {
                if (isRefresh) {
                    uiStatus.errorMsg = response.exception.toString()
                } else {
                    uiStatus.message = response.exception.toString()
                }
            }

            // Every call publishes a new state for its key, whether it succeeded or failed.
            withContext(Dispatchers.Main) {
                val value = uiStates.value ?: hashMapOf()
                value[time] = uiStatus
                uiStates.value = value
            }

            // Takes the first bonus.size items of a hottest refresh; for example, 20 items and 3
            // bonuses give 3 top items. Nothing is set when the page was empty or the key -100 has
            // no bonus list.
            if (dataSource == "data_source_today_hotest" && isRefresh) {
                val items = uiStatus.items

                if (items != null) {
                    rankingConfigs.value?.get(-100L)?.let { ranking ->
                        ranking.bonus?.let { rankBonus ->
                            withContext(Dispatchers.Main) {
                                topItems.value = if (items.size <= rankBonus.size) items else {
                                    items.subList(0, rankBonus.size)
                                }
                            }
                        }
                    }
                }

            }

        } }

    }


}
