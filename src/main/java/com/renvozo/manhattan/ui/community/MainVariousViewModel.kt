/*
 * Loads paged conversation lists for several data sources on IO coroutines, and also fetches
 * channel config, hot channels and topic details. getList keeps a cursor and a rank offset for
 * each data source key in synchronized maps, so ranks carry on from one page to the next. Results
 * are handed to LiveData or fields on Main. uiStates carries a one-entry map keyed by data source,
 * so observers must pick out their own entry. The companion builds a TeemoFromBean whose origin
 * code depends on the data source.
 */
package com.renvozo.manhattan.ui.community

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.teemo.bean.TeemoFromBean
import com.renvozo.manhattan.model.bean.ChannelBean
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.bean.TopicBean
import com.renvozo.manhattan.model.repository.BannerRepository
import com.renvozo.manhattan.model.repository.ClassifyRepository
import com.renvozo.manhattan.model.repository.ConfigRepository
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.CollectionUtils
import java.util.Collections

class MainVariousViewModel constructor(
    private val classifyRepository: ClassifyRepository,
    private val bannerRepository: BannerRepository,
    private val configRepository: ConfigRepository
) : BaseViewModel() {

    /**
     * Next-page cursor for each data source key, where null means the first page; the map is
     * synchronized because IO coroutines read and write it.
     */
    private var cursors: MutableMap<String, String?> = Collections.synchronizedMap(hashMapOf())

    /**
     * Each post is a fresh map holding only the source that just finished, not the states gathered
     * so far.
     */
    val uiStates = MutableLiveData<HashMap<String, PageState<ConversationBean>>>()

    /**
     * A plain field set on Main, so readers see it only after getChannels completes; it becomes
     * null on error.
     */
    var channels: Map<String, List<ChannelBean>>? = null

    var recommendHotChannels = MutableLiveData<List<ChannelBean>>()

    var topic = MutableLiveData<TopicBean>()

    // 推荐列表是否已插入过提示项
    var recommendTipShown = false
    /**
     * Count of items already ranked for each source; after two pages of 20 it holds 40, so the
     * next page starts at rank 41.
     */
    private val rankOffsets: MutableMap<String, Int?> = Collections.synchronizedMap(hashMapOf())

    /**
     * Reads the disk cache on the calling thread and yields null when nothing is stored under the
     * key.
     */
    fun getSelectedChannel(): ChannelBean? =
        CacheDiskUtils.getInstance("module_channel").getSerializable("key_user_channel_selected") as ChannelBean?

    /**
     * 加载列表
     * @param dataSource    数据源
     * @param requestParams 请求参数，随数据源不同而不同
     * @param isRefresh     是否刷新
     */
    fun getList(dataSource: String, requestParams: String?, isRefresh: Boolean) {
        viewModelScope.launch(IO) {
            val pageState = PageState<ConversationBean>()
            if (isRefresh) {
                // Clearing the cursor makes the request below fetch from the start.
                cursors[dataSource] = null
            }
            // type_channel, type_topic and type_feed_list give null when requestParams is null,
            // and so does an unknown source; then neither result branch runs and an empty
            // PageState is posted.
            val result = when (dataSource) {
                "type_friend_timeline" -> {
                    classifyRepository.getFriendTimeline(20, cursors[dataSource])
                }
                "type_recommend" -> {
                    classifyRepository.getRecommendHot(20, cursors[dataSource])
                }
                "type_channel" -> {
                    requestParams?.let {
                        classifyRepository.getChannelByTag(
                            it,
                            20,
                            cursors[dataSource]
                        )
                    }
                }
                "type_topic" -> {
                    requestParams?.let {
                        classifyRepository.getTopicList(
                            it,
                            20,
                            cursors[dataSource]
                        )
                    }
                }
                "type_feed_list" -> {
                    // The feed list request takes no page size or cursor.
                    requestParams?.let { bannerRepository.requestBannerList(it) }
                }
                else -> null
            }
            if (result is CommonResult.Success) {
                var data = result.data.items
                // An empty page sets hasMore on refresh and isRefresh when loading more; rank
                // offsets stay as they were.
                if (CollectionUtils.isEmpty(data)) {
                    // 处理接口返回空的情况
                    if (isRefresh) {
                        pageState.hasMore = true
                    } else {
                        pageState.isRefresh = true
                    }
                } else {
                    if (isRefresh) {
                        // The offset is reset only once a refresh brings items, so ranks restart
                        // at 1.
                        rankOffsets[dataSource] = null
                    }
                    // 为数据添加排名
                    repeat(data.size) {
                        data[it].rankingInfo =
                            ConversationBean.RankingInfo().apply {
                                // With an offset of 20, index 0 gets rank 21.
                                rankPosition = (rankOffsets[dataSource] ?: 0) + it + 1
                            }
                    }
                    // The first page stores its own size; later pages add theirs.
                    if (rankOffsets[dataSource] == null) {
                        rankOffsets[dataSource] = data.size
                    } else {
                        rankOffsets[dataSource] = rankOffsets[dataSource]!! + data.size
                    }

                    if (isRefresh) {
                        // 推荐列表首次刷新时在末尾追加一个提示项
                        if (!recommendTipShown && dataSource == "type_recommend") {
                            recommendTipShown = true
                            // The tip is appended after ranking, so it has no rank and is not
                            // counted in the offset; recommendTipShown limits it to the first
                            // non-empty refresh of type_recommend for the life of this view model.
                            val tipBean = ConversationBean().apply {
                                itemType = 1
                            }
                            (data as MutableList<ConversationBean>).add(tipBean)
                        }
                        // Refresh results replace the list through items, while load-more results
                        // go in extraItems.
                        pageState.items = data
                    } else {
                        pageState.extraItems = data
                    }
                    // The end of the list is signalled through isRefresh.
                    if (result.data.isListEnd) {
                        pageState.isRefresh = true
                    }
                }
                // The cursor is saved even for an empty page.
                cursors[dataSource] = result.data.nextCursor
            }
            // On error the cursor stays as it was, so a retry asks for the same page; the message
            // goes to errorMsg on refresh and to message otherwise.
            if (result is CommonResult.Error) {
                if (isRefresh) {
                    pageState.errorMsg = result.exception.message
                } else {
                    pageState.message = result.exception.message
                }
            }
            // LiveData.value may only be set on the main thread.
            withContext(Main) {
                val value = hashMapOf(dataSource to pageState)
                uiStates.value = value
            }
        }
    }

    /**
     * 获取频道数据
     */
    fun getChannels() {
        viewModelScope.launch(IO) {
            val result = classifyRepository.getChannelsConfig()
            withContext(Main) {
                if (result is CommonResult.Success) {
                    // On success the repository data replaces channels as a whole.
                    channels = result.data
                } else if (result is CommonResult.Error) {
                    channels = null
                }
            }
        }
    }

    /**
     * Posts null on error, so observers must treat null as a failed load.
     */
    fun getRecommendHotChannel() {
        viewModelScope.launch(IO) {
            val result = configRepository.requestHotChannel()
            withContext(Main) {
                if (result is CommonResult.Success) {
                    recommendHotChannels.value = result.data
                } else if (result is CommonResult.Error) {
                    recommendHotChannels.value = null
                }
            }
        }
    }

    /**
     * 获取话题详情
     * @param     topicName  话题名字
     */
    fun getTopic(topicName: String) {
        viewModelScope.launch(IO) {
            // The topic's LiveData also becomes null on error.
            val result = classifyRepository.getTopicInfo(topicName)
            withContext(Main) {
                if (result is CommonResult.Success) {
                    topic.value = result.data
                } else if (result is CommonResult.Error) {
                    topic.value = null
                }
            }
        }
    }

    companion object FACTORY {
        /**
         * A null or unknown dataSource leaves from and fromId unset, and type_recommend uses a
         * fixed fromId of "1" whatever paramsFrom holds.
         */
        fun buildFrom(dataSource: String?, paramsFrom: String?) = TeemoFromBean().apply {
            when (dataSource) {
                "type_friend_timeline" -> {
                    this.from = "202"
                    this.fromId = paramsFrom
                }
                "type_channel" -> {
                    this.from = "203"
                    this.fromId = paramsFrom
                }
                "type_topic" -> {
                    this.from = "204"
                    this.fromId = paramsFrom
                }
                "type_recommend" -> {
                    this.from = "205"
                    this.fromId = "1"
                }
            }
        }
    }
}
