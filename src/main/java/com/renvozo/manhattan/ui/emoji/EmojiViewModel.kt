/*
 * Backs an emoji picker: it loads category names, pages emoji for a category or a search keyword
 * with one saved cursor per key, tracks recent and daily use, and turns a picked image into a new
 * emoji. That image path runs compress, then upload, then insert of the returned url. Results
 * reach the UI only through LiveData. Paging posts a map holding just the key it loaded, and
 * upload and insert outcomes go to statusLiveData through postUiStatus. The upload client is built
 * on the first activePuff call and reused through helper.
 */
package com.renvozo.manhattan.ui.emoji

import android.content.Context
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
import com.blankj.utilcode.util.ImageUtils
import app.download.permission.StoragePaths
import app.log.PuffLog
import app.puff.client.PuffClient
import app.puff.impl.PuffCall
import app.puff.upload.UploadRecord
import app.transfer.config.ChannelConfig
import app.transfer.config.ServerEnv
import app.ui.profile.dialog.NonGifImageFilter
import com.renvozo.manhattan.AppApplication
import com.renvozo.manhattan.utils.UserManager
import com.renvozo.puff.Puff
import com.renvozo.puff.PuffBean
import com.renvozo.puff.PuffConfig
import com.renvozo.puff.PuffFileType
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File

/**
 * Wraps the three values in a Result and assigns it with setValue, so callers must be on the main
 * thread.
 */
internal fun EmojiViewModel.postUiStatus(
    isSuccess: Boolean = false,
    message: String? = null,
    data: String? = null
) {
    val uiStatus: BaseViewModel.Result<String> = BaseViewModel.Result(isSuccess, message, data)
    statusLiveData.value = uiStatus
}

class EmojiViewModel(private val emojiRepository: EmojiRepository) : BaseViewModel() {

    val statusLiveData: MutableLiveData<BaseViewModel.Result<String>> = MutableLiveData()
    val categoriesLiveData: MutableLiveData<List<String>> = MutableLiveData()
    /**
     * Maps each category or keyword to the cursor for its next page, where null means start from
     * the first page. Access is synchronized on the map because IO coroutines for several keys can
     * run at once.
     */
    var nextCursors: HashMap<String, String?> = hashMapOf()
    /**
     * Each post is a fresh map holding only the key that was just loaded, so observers must pick
     * their entry by key.
     */
    val categoryEmojiLiveData: MutableLiveData<HashMap<String, BaseViewModel.PageState<EmojiBean>>> =
        MutableLiveData()
    val messageLiveData: MutableLiveData<String> = MutableLiveData()
    val selectedEmojiLiveData: MutableLiveData<EmojiBean> = MutableLiveData()

    var helper: PuffClient? = null
    var isEnabled: Boolean = true

    /**
     * When isFromSearch is true, category is used as the keyword. Pages hold 20 items. The recent
     * category is read from the local use record and returns a null cursor, so it never pages
     * further.
     */
    fun searchEmojiByCategory(category: String, isRefresh: Boolean, isFromSearch: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            val uistatus: BaseViewModel.PageState<EmojiBean> = BaseViewModel.PageState()
            if (isRefresh) {
                // Clearing the cursor makes a refresh fetch the first page again.
                synchronized(nextCursors) { nextCursors[category] = null }
            }
            val next = synchronized(nextCursors) { nextCursors[category] }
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
                emojiRepository.requestSearchEmojiByKeyword(category, 20, next)
            }

            if (result is CommonResult.Success) {
                val value = result.data
                // An empty refresh sets hasMore. An empty load-more sets isRefresh, the same flag
                // that is set when the server reports isListEnd.
                if (CollectionUtils.isEmpty(value.items)) {
                    if (isRefresh) {
                        uistatus.hasMore = true
                    } else {
                        uistatus.isRefresh = true
                    }
                } else {
                    // A refresh fills items, while a later page fills extraItems instead.
                    if (isRefresh) {
                        uistatus.items = value.items
                    } else {
                        uistatus.extraItems = value.items
                    }
                    if (value.isListEnd) {
                        uistatus.isRefresh = true
                    }
                }
                // The cursor is stored even for empty pages. An Error leaves it unchanged, so a
                // retry asks for the same page.
                synchronized(nextCursors) { nextCursors[category] = value.nextCursor }
            }

            if (result is CommonResult.Error) {
                // Errors go to errorMsg on a refresh and to message on a load-more.
                if (isRefresh) {
                    uistatus.errorMsg = result.exception.message
                } else {
                    uistatus.message = result.exception.message
                }
            }
            withContext(Dispatchers.Main) {
                categoryEmojiLiveData.value = hashMapOf(category to uistatus)
            }
        }
    }

    fun updateRecentEmoji(emojiBean: EmojiBean) {
        viewModelScope.launch(Dispatchers.IO) {
            emojiRepository.addUseRecord(emojiBean)
        }
    }

    /**
     * Does nothing for beans without an id. A use is reported at most once per day per emoji. For
     * example, a use at 09:00 leaves a record stamped today, so a second use at 15:00 returns
     * before requestUseEmoji.
     */
    fun useEmoji(emojiBean: EmojiBean) {
        emojiBean.id?.let { id ->
            viewModelScope.launch(Dispatchers.IO) {
                var hasUsedToday = false
                emojiRepository.getUseRecordLimitByOneDay().find { it.id == id }?.let {
                    hasUsedToday = TimeUtils.isToday(it.useTime)
                }
                if (true == hasUsedToday) {
                    /*repeat use, no need to report.*/
                    return@launch
                }
                // The one-day record below is updated whether or not this report succeeded.
                emojiRepository.requestUseEmoji(id)
                // The record is read again, and any earlier entry with the same id is removed
                // before the bean is stamped and put first. This keeps one entry per id, newest
                // first, before the list is written back to the disk cache.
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

    /**
     * No dispatcher is given, so the repository call starts on the scope's default main
     * dispatcher. Recent is always the first entry, and if the request fails, only Recent is
     * posted.
     */
    fun getEmojiCategory() = viewModelScope.launch {
        val result: CommonResult<List<String>> = emojiRepository.requestEmojiCategory()
        val list = ArrayList<String>().apply {
            add(StringUtils.getString(R.string.base_recent))
        }
        withContext(Dispatchers.Main) {
            if (result is CommonResult.Success) {
                list.addAll(result.data)
            }
            categoriesLiveData.value = list
        }
    }

    /**
     * Only the url is sent, and the server returns the full bean, which is added to the use
     * record. Success posts a status with data set to an empty string, and an error posts the
     * exception message.
     */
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

    /**
     * Compresses the picked image, uploads it with Puff and inserts the uploaded url as an emoji.
     */
    fun activePuff(context: Context, imagePath: String) {
        // The client is created once, with test-environment mode outside the release server
        // environment. The log level depends on whether this is the setup channel.
        if (helper == null) {
            val config = PuffConfig.Builder(AppApplication.instance()).config
            config.isTestEnv = !ServerEnv.isReleaseEnv()
            config.maxRunningCalls = 10
            PuffLog.minLevel = if (ChannelConfig.isSetupChannel()) 2 else 6
            helper = PuffClient.create(config)
        }
        // This status is posted before compression starts, so observers see it ahead of any
        // result.
        postUiStatus(isSuccess = true)
        Luban.with(context)
            .load(imagePath)
            .ignoreBy(1024)
            .setTargetDir(StoragePaths.getCompressDir())
            .filter(NonGifImageFilter.INSTANCE)
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {}

                override fun onSuccess(index: Int, file: File) {
                    // If no client exists, the compressed file is dropped without posting any
                    // status.
                    val client = helper ?: return
                    // GIFs are detected from the file contents and uploaded with a photo/gif type.
                    // Every other image uses PHOTO.
                    val type = if (ImageUtils.getImageType(file) == ImageUtils.ImageType.TYPE_GIF) {
                        PuffFileType("photo", "gif")
                    } else {
                        PuffFileType.PHOTO
                    }
                    (client.newCall(
                        client.createBean(
                            "manhattan", file.absolutePath, type, UserManager.uid.toString(), UserManager.token
                        )
                    ) as PuffCall).enqueue(object : Puff.Callback {
                        override fun onStarted(bean: PuffBean) {}
                        override fun onProgress(key: String, uploadedBytes: Long, percent: Double) {}
                        override fun onProgress(progress: Int) {}
                        override fun onFailover(record: UploadRecord) {}
                        // Of all the callback methods, only this one acts. A successful response's
                        // JSON "data" string is treated as the uploaded url and inserted as an
                        // emoji.
                        override fun onComplete(response: Puff.Response, record: UploadRecord) {
                            if (response.isSuccess) {
                                insertEmoji(response.json.getString("data"))
                            } else {
                                postUiStatus(message = StringUtils.getString(R.string.profile_upload_failed))
                            }
                        }
                    })
                }

                // A compression failure posts the same message as an upload failure.
                override fun onError(index: Int, e: Throwable) {
                    postUiStatus(message = StringUtils.getString(R.string.profile_upload_failed))
                }
            })
            .launch()
    }

    /**
     * Resets every LiveData to null, so any observer still attached receives null values.
     */
    public override fun onCleared() {
        super.onCleared()
        statusLiveData.value = null
        categoriesLiveData.value = null
        categoryEmojiLiveData.value = null
        messageLiveData.value = null
        selectedEmojiLiveData.value = null
    }

}
