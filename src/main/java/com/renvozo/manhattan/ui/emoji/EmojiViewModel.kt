package com.renvozo.manhattan.ui.emoji

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.StringUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.GeneralListBean
import com.renvozo.manhattan.model.bean.EmojiBean
import com.renvozo.manhattan.model.repository.EmojiRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.CollectionUtils

internal fun EmojiViewModel.postUiStatus(
    isSuccess: Boolean = false,
    message: String? = null,
    data: String? = null
) {
    val uiStatus: BaseViewModel.Result<String> = BaseViewModel.Result(isSuccess, message, data)
    // Uses setValue, so callers must be on the main thread.
    statusLiveData.value = uiStatus
}

class EmojiViewModel(private val emojiRepository: EmojiRepository) : BaseViewModel() {

    val statusLiveData: MutableLiveData<BaseViewModel.Result<String>> = MutableLiveData()
    val categoriesLiveData: MutableLiveData<List<String>> = MutableLiveData()
    var nextCursors: HashMap<String, String?> = hashMapOf()
    val categoryEmojiLiveData: MutableLiveData<HashMap<String, BaseViewModel.PageState<EmojiBean>>> =
        MutableLiveData()
    val messageLiveData: MutableLiveData<String> = MutableLiveData()
    val selectedEmojiLiveData: MutableLiveData<EmojiBean> = MutableLiveData()

    var helper: n.a.h.l.b? = null
    var isEnabled: Boolean = true

    fun searchEmojiByCategory(category: String, isRefresh: Boolean, isFromSearch: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            val uistatus: BaseViewModel.PageState<EmojiBean> = BaseViewModel.PageState()
            if (isRefresh) {
                // A refresh drops the stored cursor, so the request below is sent with a null
                // cursor.
                nextCursors[category] = null
            }
            val next = nextCursors[category]
            val result: CommonResult<GeneralListBean<EmojiBean>> = if (!isFromSearch) {
                when (category) {
                    StringUtils.getString(R.string.base_recent) -> {
                        // the recent category starts with an "add" entry
                        val value = emojiRepository.getUseRecord().apply {
                            add(
                                0,
                                EmojiBean(-1L, "add", "", 0).apply {
                                    addIconResId = R.drawable.icon_emoji_add
                                }
                            )
                        }
                        CommonResult.Success(GeneralListBean(value, null))
                    }
                    else -> emojiRepository.requestSearchEmojiByCategory(category, 20, next)
                }
            } else {
                // In search mode the category argument holds the keyword, so search cursors share
                // the map with category cursors, keyed by that text.
                emojiRepository.requestSearchEmojiByKeyword(category, 20, next)
            }

            if (result is CommonResult.Success) {
                val value = result.data
                if (CollectionUtils.isEmpty(value.items)) {
                    if (isRefresh) {
                        uistatus.hasMore = true
                    } else {
                        uistatus.isRefresh = true
                    }
                } else {
                    if (isRefresh) {
                        uistatus.items = value.items
                    } else {
                        uistatus.extraItems = value.items
                    }
                    if (value.isListEnd) {
                        uistatus.isRefresh = true
                    }
                }
                // The cursor is saved only on success, so after an error the next load asks for
                // the same page again.
                nextCursors[category] = value.nextCursor
            }

            if (result is CommonResult.Error) {
                if (isRefresh) {
                    uistatus.errorMsg = result.exception.message
                } else {
                    uistatus.message = result.exception.message
                }
            }
            withContext(Dispatchers.Main) {
                // setValue must run on the main thread; each post holds only this category's
                // state.
                categoryEmojiLiveData.value = hashMapOf(category to uistatus)
            }
        }
    }

    fun updateRecentEmoji(emojiBean: EmojiBean) {
        viewModelScope.launch(Dispatchers.IO) {
            emojiRepository.addUseRecord(emojiBean)
        }
    }

    fun useEmoji(emojiBean: EmojiBean) {
        // An emoji without an id is never reported or recorded.
        emojiBean.id?.let { id ->
            viewModelScope.launch(Dispatchers.IO) {
                var hasUsedToday = false
                emojiRepository.getUseRecordLimitByOneDay().find { it.id == id }?.let {
                    hasUsedToday = TimeUtils.isToday(it.useTime)
                }
                // When this check holds, both the report and the record update are skipped.
                if (true == hasUsedToday) {
                    /*repeat use, no need to report.*/
                    return@launch
                }
                emojiRepository.requestUseEmoji(id)
                // The list is read again after reporting; the earlier record with the same id is
                // removed so the emoji appears once, at the front, with a fresh use time.
                emojiRepository.getUseRecordLimitByOneDay().apply {
                    find { it.id == emojiBean.id }?.let {
                        remove(it)
                    }
                    emojiBean.useTime = System.currentTimeMillis()
                    add(0, emojiBean)
                }.run {
                    CacheDiskUtils.getInstance("module_emoji").put("key_emoji_use_record_limit_by_one_day", this)
                }
            }
        }
    }

    fun getEmojiCategory() = viewModelScope.launch {
        val result: CommonResult<List<String>> = emojiRepository.requestEmojiCategory()
        val list = ArrayList<String>().apply {
            // The recent category always comes first, and is the only entry when the category
            // request fails.
            add(StringUtils.getString(R.string.base_recent))
        }
        withContext(Dispatchers.Main) {
            if (result is CommonResult.Success) {
                list.addAll(result.data)
            }
            categoriesLiveData.value = list
        }
    }

    fun insertEmoji(url: String) = viewModelScope.launch {
        val result: CommonResult<EmojiBean> = emojiRepository.requestInsertEmoji(EmojiBean(null, null, url, null))
        withContext(Dispatchers.Main) {
            if (result is CommonResult.Success) {
                emojiRepository.addUseRecord(result.data)
                postUiStatus(data = "")
            } else if (result is CommonResult.Error) {
                postUiStatus(message = result.exception.message)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Observers still attached receive null here and must accept it.
        statusLiveData.value = null
        categoriesLiveData.value = null
        categoryEmojiLiveData.value = null
        messageLiveData.value = null
        selectedEmojiLiveData.value = null
    }

}
