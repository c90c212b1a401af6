/*
 * Drives an emoji picker: it loads category names, pages emoji lists by category or keyword,
 * records recent and daily use, and uploads a compressed custom image. Repository calls run in
 * viewModelScope on Dispatchers.Default, and results are published to LiveData on the Main
 * dispatcher. Paging state lives in nextCursors, keyed by the category or keyword string; a
 * refresh clears the entry and each successful page overwrites it. Upload and insert outcomes
 * reach observers through postUiStatus as UiState values in messageLiveData.
 */
package com.renvozo.groupdating.ui.emoji

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.download.permission.StoragePaths
import app.emoji.ui.EmojiUploadCallback
import app.log.PuffLog
import app.transfer.config.ChannelConfig
import app.transfer.config.ServerEnv
import app.ui.profile.dialog.NonGifImageFilter
import com.renvozo.groupdating.ManhattanApp
import com.renvozo.puff.PuffConfig
import top.zibin.luban.Luban
import app.puff.client.PuffClient
import androidx.lifecycle.viewModelScope

import com.renvozo.groupdating.R
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.data.CommonListBean
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.groupdating.model.bean.EmojiBean
import com.renvozo.groupdating.model.repository.EmojiRepository

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.CollectionUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EmojiViewModel(private val emojiRepository: EmojiRepository) : BaseViewModel() {
    /**
     * Built on the first uploadImage call and reused by later uploads, so the config set up there
     * is applied only once per ViewModel.
     */
    var pendingRequest: PuffClient? = null

    val messageLiveData: MutableLiveData<UiState<String?>> = MutableLiveData()
    val categoriesLiveData: MutableLiveData<List<String>?> = MutableLiveData()

    /**
     * 分页游标
     */
    private var nextCursors: HashMap<String, String?> = hashMapOf()

    /**
     * key = 分类名称
     * value = 该分类emoji列表数据
     */
    val emojiListsLiveData: MutableLiveData<HashMap<String, ListState<EmojiBean>>?> = MutableLiveData()

    val categoryLiveData: MutableLiveData<String?> = MutableLiveData()

    val selectedEmojiLiveData: MutableLiveData<EmojiBean?> = MutableLiveData()

    var isFirstPage = true

    /**
     * The localized recent label is always placed first, so the published list has at least one
     * entry even when the category request fails.
     */
    fun getEmojiCategory() {
        viewModelScope.launch(Dispatchers.Default) {
            val categoryResult = emojiRepository.getEmojiCategory()
            val categories: MutableList<String> = arrayListOf()
            categories.add(StringUtils.getString(R.string.base_recent))

            withContext(Dispatchers.Main) {
                if (categoryResult is CommonResult.Success) {
                    categories.addAll(categoryResult.data)
                }
                categoriesLiveData.value = categories
            }
        }
    }

    /**
     * Compresses the picked image, then EmojiUploadCallback uploads it and inserts the result.
     */
    fun uploadImage(context: Context, imagePath: String) {
        if (pendingRequest == null) {
            // The PuffConfig test flag follows ServerEnv, so non-release builds talk to the test
            // environment.
            val config = PuffConfig.Builder(ManhattanApp.getAppContext()).config
            config.isTestEnv = !ServerEnv.isReleaseEnv()
            config.maxRunningCalls = 10
            PuffLog.minLevel = if (ChannelConfig.isSetupChannel()) 2 else 6
            pendingRequest = PuffClient.create(config)
        }
        // Loading is shown before compression starts, because compression and upload finish
        // asynchronously in the callback.
        postUiStatus(showLoading = true)
        // Luban's ignoreBy threshold is in KB, so images smaller than 1024 KB skip compression.
        // Files the non-GIF filter rejects are also passed through uncompressed.
        Luban.with(context)
            .load(imagePath)
            .ignoreBy(1024)
            .setTargetDir(StoragePaths.getCompressDir())
            .filter(NonGifImageFilter.INSTANCE)
            .setCompressListener(EmojiUploadCallback(this))
            .launch()
    }

    /**
     * Only the URL is sent. The server-returned bean, not the local one, is saved as a recent
     * record. Result types other than Success and Error are ignored.
     */
    fun insertEmoji(url: String) {
        viewModelScope.launch(Dispatchers.Default) {
            val emojiBean = EmojiBean(null, null, url, null)
            val insertResult = emojiRepository.insertEmoji(emojiBean)

            withContext(Dispatchers.Main) {
                when (insertResult) {
                    is CommonResult.Success -> {
                        emojiRepository.saveEmojiRecord(insertResult.data)
                        // Success is signalled by a non-null showSuccess with loading cleared.
                        // Error carries the exception message instead.
                        postUiStatus(false, null, "")
                    }
                    is CommonResult.Error -> {
                        postUiStatus(false, insertResult.exception.message, null)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * When isFromSearch is true, category is used as the search keyword. Both paged requests ask
     * for 20 items. Example: a refresh of a category clears its cursor, so the first request sends
     * null. If the reply's nextCursor is c2, the next load-more sends c2.
     */
    fun searchEmojiByCategory(category: String, isRefresh: Boolean, isFromSearch: Boolean) {
        viewModelScope.launch(Dispatchers.Default) {
            val listState: ListState<EmojiBean> = ListState()

            if (isRefresh) {
                synchronized(nextCursors) { nextCursors[category] = null }
            }

            val emojiResult: CommonResult<CommonListBean<EmojiBean>> = if (!isFromSearch) {
                // The recent tab is answered locally in one call and never uses a cursor.
                if (category == StringUtils.getString(R.string.base_recent)) {
                    emojiRepository.getRecentEmoji()
                } else {
                    emojiRepository.searchEmojiByCategory(category, 20, synchronized(nextCursors) { nextCursors[category] })
                }
            } else {
                emojiRepository.searchEmojiByKeyword(category, 20, synchronized(nextCursors) { nextCursors[category] })
            }

            if (emojiResult is CommonResult.Success) {
                val newFeedList: List<EmojiBean>? = emojiResult.data.items
                when {
                    // An empty page sets the no-data flag that matches the request type, either
                    // refresh or load-more.
                    CollectionUtils.isEmpty(newFeedList) -> if (isRefresh) {
                        listState.refreshNoData = true
                    } else {
                        listState.loadMoreNoData = true
                    }
                    else -> {
                        if (isRefresh) {
                            listState.refreshNewData = newFeedList
                        } else {
                            listState.loadMoreNewData = newFeedList
                        }

                        // A non-empty last page delivers its items and also sets loadMoreNoData,
                        // so the list stops asking for more.
                        if (emojiResult.data.isListEnd) {
                            listState.loadMoreNoData = true
                        }
                    }
                }
                // The cursor is stored after every success, including empty pages.
                synchronized(nextCursors) { nextCursors[category] = emojiResult.data.nextCursor }
            }
            // On error the cursor is left untouched, so retrying requests the same page again.
            if (emojiResult is CommonResult.Error) {
                if (isRefresh) {
                    listState.refreshException = emojiResult.exception.message
                } else {
                    listState.loadMoreException = emojiResult.exception.message
                }
            }

            withContext(Dispatchers.Main) {
                // Each emission is a new map holding only the category just loaded. Observers must
                // merge results themselves.
                val map: HashMap<String, ListState<EmojiBean>> = hashMapOf(category to listState)
                emojiListsLiveData.value = map
            }
        }
    }

    fun updateRecentEmoji(emojiBean: EmojiBean) {
        viewModelScope.launch(Dispatchers.Default) {
            emojiRepository.saveEmojiRecord(emojiBean)
        }
    }

    fun useEmoji(emojiBean: EmojiBean) {
        // Beans without an id are skipped entirely.
        val emojiId = emojiBean.id?.toLong() ?: return
        viewModelScope.launch(Dispatchers.Default) {
            var isToday = false
            // Use is reported to the server only if no local record for this emoji has today's
            // useTime. The first record with a matching id decides.
            val emojiBeans = emojiRepository.getEmojiUseByOneDay()
            for (bean in emojiBeans) {
                if (bean.id?.toLong() == emojiId) {
                    isToday = TimeUtils.isToday(bean.useTime)
                    break
                }
            }
            if (!isToday) {
                emojiRepository.useEmoji(emojiId)
                emojiRepository.saveEmojiUseByOneDay(emojiBean)
            }
        }
    }

    /**
     * setValue requires the main thread, which holds for onCleared.
     */
    public override fun onCleared() {
        super.onCleared()
        messageLiveData.value = null
        categoriesLiveData.value = null
        emojiListsLiveData.value = null
        categoryLiveData.value = null
        selectedEmojiLiveData.value = null
    }

    /**
     * Uses setValue, so callers must be on the main thread. insertEmoji switches to
     * Dispatchers.Main before calling it.
     */
    fun postUiStatus(
        showLoading: Boolean = false,
        showError: String? = null,
        showSuccess: String? = null
    ) {
        messageLiveData.value = UiState(showLoading, showError, showSuccess)
    }
}
