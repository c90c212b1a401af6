/*
 * Drives publishing of a chat-screenshot conversation: topic search, upload of local image files,
 * OCR of the uploaded URLs into a ConversationBean, then creating or updating that conversation on
 * the server. The intended order is setLocalFileList, then startUpload, whose UploadCallback fills
 * uploadedUrlList and uploadProgressMap, then startOcr, which builds uiConversation, then
 * startPublish or reeditConversation. A background Timer reads the shared upload state every 100
 * ms and posts a combined 0–100 progress. Visibility flags and music are kept in LiveData and
 * copied into the conversation wherever it is set or rebuilt. statusLiveData carries state strings
 * such as "processing", "processing_fail", "processing_success" and "pub_success", or error text.
 */
package com.renvozo.manhattan.ui.xtool.vm

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ThreadUtils
import com.renvozo.manhattan.AppApplication
import com.renvozo.manhattan.R
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.GeneralListBean
import com.renvozo.manhattan.libcore.base.data.GeneralValueBean
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.bean.ConversationExtBean
import com.renvozo.manhattan.model.bean.MusicBean
import com.renvozo.manhattan.model.bean.TopicBean
import com.renvozo.manhattan.model.event.EventXtoolPublishSuccess
import com.renvozo.manhattan.model.event.EventXtoolReeditSuccess
import com.renvozo.manhattan.model.repository.MusicRepository
import com.renvozo.manhattan.model.repository.SearchRepository
import com.renvozo.manhattan.model.repository.TopicRepository
import com.renvozo.manhattan.model.repository.ZitiaoXtoolRepository
import com.renvozo.puff.Puff
import com.renvozo.puff.PuffBean
import com.renvozo.puff.PuffConfig
import com.renvozo.puff.PuffFileType
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.renvozo.manhattan.util.ChatPhotoDetector
import com.renvozo.manhattan.utils.UserManager
import app.transfer.config.ChannelConfig
import app.transfer.config.ServerEnv
import app.log.PuffLog
import app.puff.client.PuffClient
import app.puff.impl.PuffCall
import app.puff.upload.UploadRecord
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils as TextUtils2

class ZitiaoPublishViewModel(
    private val repository: ZitiaoXtoolRepository,
    private val searchRepository: SearchRepository,
    private val topicRepository: TopicRepository,
    private val musicRepository: MusicRepository
) : BaseViewModel() {

    companion object {
        /**
         * Starting value for both progress halves; every reset and the timer's display phase build
         * on it.
         */
        const val progressBase: Int = 0
        private val TAG = ZitiaoPublishViewModel::class.java.simpleName
    }

    /**
     * Starts as "invalid" and is only overwritten by the upload, OCR and publish flows, some
     * posting server error messages instead of a state string.
     */
    val statusLiveData = MutableLiveData<String>("invalid")
    val topicsLiveData = MutableLiveData<List<TopicBean>>()
    /**
     * Upload half of the bar, 0–50, written by the timer thread and reset by setLocalFileList.
     */
    private var uploadProgress: Int = progressBase
    /**
     * Simulated half shown after uploads finish, capped by the timer near 48 and forced to 50 by
     * startOcr.
     */
    private var displayProgress: Int = progressBase
    private var progressStep: Int = 0

    fun searchTopic(key: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            // A non-empty key searches with a limit of 20 and returns a paged GeneralListBean,
            // while an empty key fetches hot topics as a plain list, hence the two casts below.
            val remoteData: CommonResult<Any> = if (!TextUtils.isEmpty(key)) {
                // 搜索
                searchRepository.topic(key, 20L, null)
            } else {
                // 热门话题
                topicRepository.requestTopicTopN()
            }
            val topicList: MutableList<TopicBean> = ArrayList()
            if (remoteData is CommonResult.Success) {
                val theTopicList = if (TextUtils.isEmpty(key)) {
                    remoteData.data as MutableList<TopicBean>
                } else {
                    (remoteData.data as GeneralListBean<TopicBean>).items
                }
                // An empty result or an error still yields one entry, a TopicBean named with the
                // typed key, which may be null when key was empty.
                if (CollectionUtils.isEmpty(theTopicList)) {
                    topicList.add(
                        TopicBean(topicName = key)
                    )
                } else {
                    topicList.addAll(theTopicList)
                }
            } else if (remoteData is CommonResult.Error) {
                topicList.add(
                    TopicBean(topicName = key)
                )
            }
            withContext(Dispatchers.Main) {
                topicsLiveData.value = topicList
            }
        }
    }

    /**
     * Order matters here: startOcr reads index 0 for chat-app detection, and the timer divides by
     * this list's size.
     */
    val localFileList: MutableList<String> = mutableListOf()
    /**
     * Cached URLs are appended immediately while new uploads are appended as they complete, so
     * this order can differ from localFileList.
     */
    val uploadedUrlList: MutableList<String> = mutableListOf()
    /**
     * ConcurrentHashMap because upload callbacks write it while the timer thread reads it; values
     * are percentages, with 100 meaning done.
     */
    private val uploadProgressMap: MutableMap<String, Float> = ConcurrentHashMap()
    val progressLiveData = MutableLiveData<Int>()
    var visibleRangeLiveData = MutableLiveData<Pair<Boolean, Boolean>>(Pair(true, true))
    private val uploader: PuffClient?
    val uiConversation = MutableLiveData<ConversationBean>()
    val tipLiveData = MutableLiveData<String>()
    var musicLiveData = MutableLiveData<MusicBean>()
    private var progressTimer: Timer? = null
    /**
     * Writes the music id into the current conversation's ext, creating ext if missing; a null
     * music sets musicID to null.
     */
    fun setMusic(music: MusicBean?) {
        musicLiveData.value = music
        uiConversation.value?.apply {
            val mExt = ext ?: ConversationExtBean()
            mExt.musicID = music?.mid
            ext = mExt
        }
    }

    init {
        val builder = PuffConfig.Builder(AppApplication.instance())
        val enabled: Boolean = !ServerEnv.isReleaseEnv()
        builder.config.isTestEnv = enabled
        builder.config.maxRunningCalls = 10
        // Log level 2 on the setup channel, 6 elsewhere.
        PuffLog.minLevel = if (ChannelConfig.isSetupChannel()) {
            2
        } else {
            6
        }
        uploader = PuffClient.create(builder.config)
        progressTimer = Timer("time-progress")
        // 每 100ms 刷新进度：上传占前 50，之后按文件数缓慢递增
        progressTimer?.schedule(object : TimerTask() {
            override fun run() {
                // Recomputed only until it reaches 50, after which the upload half stays fixed.
                // Each file adds percent/100 × (50 / size) with integer division, so 3 finished
                // files give 3 × 16 = 48 until all report 100, at which point it snaps to 50.
                if (uploadProgress != 50 && !CollectionUtils.isEmpty(localFileList)) {
                    if (uploadProgressMap.size == localFileList.size &&
                        uploadProgressMap.values.all { it >= 100F }
                    ) {
                        uploadProgress = 50
                    } else {
                        var progress = 0
                        uploadProgressMap.values.forEach { value ->
                            progress += (value / 100f * (50 / localFileList.size)).toInt()
                        }
                        uploadProgress = progress
                    }
                }
                // The display phase only runs after all uploads finish; until then it is held at
                // the base value.
                if (uploadProgress < 50) {
                    displayProgress = progressBase
                    progressStep = 0
                } else if (CollectionUtils.isEmpty(localFileList)) {
                    displayProgress = progressBase
                    progressStep = 0
                } else if (displayProgress < 48) {
                    // Each tick adds 100 to progressStep, so displayProgress = step × 50 / (size ×
                    // 2500). With one file that is +2 per tick, reaching 48 after 24 ticks (2.4
                    // s); with two files, +1 per tick, taking 4.8 s.
                    val finalDiff = localFileList.size * 50 * 50
                    progressStep+=100
                    displayProgress = progressStep * 50 / finalDiff
                }
                // Before OCR the bar therefore tops out at 50 + 48 = 98; the remaining 2 come only
                // from startOcr setting displayProgress to 50.
                progressLiveData.postValue(uploadProgress + displayProgress)
            }
        }, 0, 100)
    }

    /**
     * Must run before startUpload: it resets the URL list, per-file progress and both progress
     * halves so the timer starts again from 0.
     */
    fun setLocalFileList(papers: List<String>) {
        localFileList.clear()
        localFileList.addAll(papers)
        uploadedUrlList.clear()
        uploadProgressMap.clear()
        uploadProgress = progressBase
        displayProgress = progressBase
        progressStep = 0
    }

    /**
     * Posts the pair for later use by startOcr and mirrors it onto the current conversation:
     * status 0 when visible, otherwise 4, and ocrStatus null when uploading to the user area,
     * otherwise 2.
     */
    fun updateVisibleRange(visible: Boolean, uploadToUserArea: Boolean) {
        Log.d(
            className,
            "updateVisibleRange : open" + visible + " uplaod:" + uploadToUserArea
        )
        visibleRangeLiveData.postValue(Pair(visible, uploadToUserArea))
        uiConversation.value?.let {
            it.uiFlagIsOpen = visible
            it.uiFlagIsUpload = uploadToUserArea
            it.status = if (visible) 0 else 4
            it.ocrStatus =
                if (uploadToUserArea) null else 2
        }
    }

    /**
     * Each path is first looked up in the "module_upload" SharedPreferences cache. A cached URL is
     * reused and marked 100 % without uploading; otherwise a PHOTO upload is enqueued with the
     * current uid and token, and nothing is enqueued when uploader is null.
     */
    fun startUpload() {
        statusLiveData.postValue("processing")
        uploadedUrlList.clear()
        localFileList.forEach { filePath ->
            val memCache = SPUtils.getInstance("module_upload")
            val uploadedUrl = memCache.getString(filePath, null)
            if (TextUtils2.isEmpty(uploadedUrl)) {
                Log.d(className, "start a new upload : " + filePath)
                uploader?.let {
                    val call = it.newCall(
                        it.createBean(
                            "manhattan",
                            filePath,
                            PuffFileType.PHOTO,
                            UserManager.uid.toString(),
                            UserManager.token
                        )
                    )
                    val callback: Puff.Callback = UploadCallback(filePath)
                    (call as PuffCall).enqueue(callback)
                }
            } else {
                uploadedUrlList.add(uploadedUrl)
                uploadProgressMap[filePath] = 100F
            }
            // Posted once per file here and again after every completion, so UploadCheckTask runs
            // on the UI thread several times per batch.
            ThreadUtils.runOnUiThread(UploadCheckTask(this@ZitiaoPublishViewModel))
        }
    }

    /**
     * One instance per file, so progress and results are keyed by the local path and not by the
     * upload key.
     */
    inner class UploadCallback(private val filePath: String) : Puff.Callback {

        override fun onStarted(puffBean: PuffBean) {
            Log.d(className, "UploadCallback onStarted : " + puffBean)
        }

        override fun onProgress(
            key: String,
            uploadKey: Long,
            percent_1_100: Double
        ) {
            Log.d(
                className,
                "UploadCallback onProgress : " + key + " / " + uploadKey + " / " + percent_1_100
            )
            // The timer turns this percentage into the upload half of the bar.
            uploadProgressMap[filePath] = percent_1_100.toFloat()
        }

        override fun onComplete(puffResult: Puff.Response, statics: UploadRecord) {
            Log.d(className, "UploadCallback onComplete : " + puffResult)
            if (puffResult.isSuccess()) {
                // On success the URL is read from the response JSON's "data" field and cached by
                // local path, so a later startUpload for the same file skips the upload.
                val uploadedUrl = puffResult.json.getString("data")
                Log.d(className, "UploadCallback onComplete : " + uploadedUrl)
                val memCache = SPUtils.getInstance("module_upload")
                memCache.put(filePath, uploadedUrl)
                uploadedUrlList.add(uploadedUrl)
                uploadProgressMap[filePath] = 100F
            } else {
                // A failed upload shows "processing_fail", whose retry starts the upload again.
                statusLiveData.postValue("processing_fail")
            }
            // Runs whether the upload succeeded or failed.
            ThreadUtils.runOnUiThread(UploadCheckTask(this@ZitiaoPublishViewModel))
        }

        override fun onProgress(retryCount: Int) {
        }

        override fun onFailover(statics: UploadRecord) {
        }
    }

    /**
     * Expects every upload to have finished. On success a nested IO coroutine enriches the bean,
     * and a null bean posts nothing.
     */
    fun startOcr() {
        viewModelScope.launch(Dispatchers.IO) {

            val remoteData = repository.ocr(uploadedUrlList)
            if (remoteData is CommonResult.Success) {
                val rspBean = remoteData.data as ConversationBean?
                if (rspBean != null) {
                    viewModelScope.launch(Dispatchers.IO) {
                        rspBean.chatApp = ConversationBean.chatAppString2Int(
                            ChatPhotoDetector.detectChatApp(File(localFileList[0]))
                        )
                        visibleRangeLiveData.value?.let {
                            // This re-applies the flags to the previous uiConversation, not to
                            // rspBean, which gets the same flags a few lines below.
                            updateVisibleRange(it.first, it.second)
                        }
                        // An empty name gets the default string. For groupChat == 0 the name is
                        // wrapped in the single-chat template, and a null groupChat leaves it
                        // unchanged.
                        if (TextUtils2.isEmpty(rspBean.name)) {
                            rspBean.name =
                                TextUtils2.getString(R.string.xtool_conversation_name_default)
                        } else if (rspBean.groupChat != null) {
                            if (rspBean.groupChat == 0) {
                                rspBean.name = TextUtils2.getString(R.string.xtool_conversation_name_when_single,
                                    rspBean.name
                                )
                            }
                        }
                        rspBean.localFileList = localFileList
                        visibleRangeLiveData.value?.let {
                            rspBean.uiFlagIsOpen = it.first
                            rspBean.uiFlagIsUpload = it.second
                            rspBean.status = if (it.first) {
                                0
                            } else {
                                4
                            }
                            rspBean.ocrStatus =
                                if (it.second) null else 2
                        }
                        musicLiveData.value?.let {
                            val mExt = rspBean.ext ?: ConversationExtBean()
                            mExt.musicID = it.mid
                            rspBean.ext = mExt
                        }

                        withContext(Dispatchers.Main) {
                            uiConversation.value = rspBean
                            // Setting displayProgress to 50 keeps later timer ticks at 50 + 50 =
                            // 100, matching the 100 posted here.
                            displayProgress = 50
                            progressLiveData.value = 100
                            statusLiveData.value = "processing_success"
                        }
                    }
                }
            } else if (remoteData is CommonResult.Error) {
                withContext(Dispatchers.Main) {
                    // Both values are set synchronously on Main, so active observers receive the
                    // error message first and then "processing_fail".
                    statusLiveData.value = remoteData.exception.message
                    statusLiveData.value = "processing_fail"
                }
            }
        }
    }

    /**
     * The request result is not inspected, so the UI gets no success or failure signal.
     */
    fun deleteAllScreenShot(conversation: ConversationBean) {
        viewModelScope.launch(Dispatchers.IO) {
            val remoteData: CommonResult<Any> =
                repository.deleteAllScreenShot(conversation.id)
        }
    }

    /**
     * A non-empty value counts as success and fires EventXtoolReeditSuccess with the existing id.
     * An empty value posts the reedit-failed text, and a null bean posts nothing.
     */
    fun reeditConversation(conversation: ConversationBean) {
        viewModelScope.launch(Dispatchers.IO) {
            val remoteData: CommonResult<Any> =
                repository.updateConversation(conversation)
            if (remoteData is CommonResult.Success) {
                val rspBean = remoteData.data as GeneralValueBean?
                rspBean?.let {
                    if (!TextUtils2.isEmpty(it.value)) {
                        EventBus.getDefault().post(EventXtoolReeditSuccess(conversation.id))
                        statusLiveData.postValue("pub_success")
                    } else {
                        statusLiveData.postValue(
                            TextUtils2.getString(R.string.xtool_reedit_failed)
                        )
                    }
                }
            } else if (remoteData is CommonResult.Error) {
                statusLiveData.postValue(remoteData.exception.message)
            }
        }
    }

    fun startPublish(conversation: ConversationBean) {
        viewModelScope.launch(Dispatchers.IO) {
            // Passes the conversation's own createUid and id alongside the bean.
            val uid: Long = conversation.createUid
            val id: Long = conversation.id
            val remoteData: CommonResult<Any> =
                repository.createConversation(conversation, uid, id)
            if (remoteData is CommonResult.Success) {
                val rspBean = remoteData.data as GeneralValueBean?
                rspBean?.let {
                    if (!TextUtils2.isEmpty(it.value)) {
                        // The returned value becomes the conversation's id and must parse as a
                        // Long, or toLong throws. The event then carries the raw string.
                        conversation.id = it.value!!.toLong()
                        statusLiveData.postValue("pub_success")
                        EventBus.getDefault().post(EventXtoolPublishSuccess(it.value))
                    } else {
                        statusLiveData.postValue(
                            TextUtils2.getString(R.string.xtool_publish_failed)
                        )
                    }
                }
            }

            if (remoteData is CommonResult.Error) {
                statusLiveData.postValue(remoteData.exception.message)
            }
        }
    }

    /**
     * A null id does nothing and failed lookups are ignored; setMusic runs on Main because it uses
     * setValue.
     */
    fun requestMusicDetail(musicId: String?) {
        musicId?.let {
            viewModelScope.launch(Dispatchers.IO) {
                val ret = musicRepository.detail(it, 1)
                if (ret is CommonResult.Success) {
                    withContext(Dispatchers.Main) {
                        setMusic(ret.data as MusicBean?)
                    }
                }
            }
        }
    }

    /**
     * Cancels outstanding uploads and stops the timer so no further progress is posted after the
     * ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        uploader?.cancelAll()
        progressTimer?.purge()
        progressTimer?.cancel()
        progressTimer = null
    }
}
