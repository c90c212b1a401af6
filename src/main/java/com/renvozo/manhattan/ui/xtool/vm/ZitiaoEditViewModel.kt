/*
 * Holds the editing session's data and runs the uploads behind file edits. Each one goes through
 * uploadMessage, which flags uiState as saving and sends the file through the shared Puff client.
 * From the upload callback it then either applies the returned URL to the message and posts
 * updatedMessage, or posts the failure text with the message as saveResult. Speaker data comes
 * from the repository on the IO dispatcher.
 */
package com.renvozo.manhattan.ui.xtool.vm

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.image.BitmapUtil
import app.log.PuffLog
import app.puff.client.PuffClient
import app.puff.impl.PuffCall
import app.puff.upload.UploadRecord
import app.transfer.config.ChannelConfig
import app.transfer.config.ServerEnv
import com.renvozo.manhattan.AppApplication
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.bean.MessageBean
import com.renvozo.manhattan.model.bean.MessageMetaBean
import com.renvozo.manhattan.model.bean.SpeakerBean
import com.renvozo.manhattan.model.repository.ZitiaoXtoolRepository
import com.renvozo.manhattan.utils.UserManager
import com.renvozo.puff.Puff
import com.renvozo.puff.PuffBean
import com.renvozo.puff.PuffConfig
import com.renvozo.puff.PuffFileType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * The conversation being edited, its speakers and the random stand-ins shown when the author
 * hides the real avatars, and the uploads that replace a message's file or a speaker's avatar.
 */
class ZitiaoEditViewModel(private val repository: ZitiaoXtoolRepository) : BaseViewModel() {

    /**
     * isSaving: an upload runs; saveResult: (failure text, message) when it failed;
     * updatedMessage: the message whose file was replaced. success/message/data: the avatar
     * upload of the speaker maker (started, failure text, uploaded URL).
     */
    class EditState(
        val isSaving: Boolean = false,
        val saveResult: Pair<String?, MessageBean?>? = null,
        val updatedMessage: MessageBean? = null,
        val success: Boolean = false,
        val message: String? = null,
        val data: Any? = null
    )

    var conversation: ConversationBean? = null
    var screenShotUrls: ArrayList<String>? = null
    var speakers: List<SpeakerBean>? = null
    /**
     * randomSpeaker writes avatar and nickname into these beans in place and posts no state, so
     * views holding them see the change only when they redraw.
     */
    val randomSpeakers: MutableList<SpeakerBean> = mutableListOf()

    val uiState = MutableLiveData<EditState>()
    /** The virtual speakers as one section list: each type's header row, then its speakers. */
    val speakerList = MutableLiveData<MutableList<SpeakerBean>>()

    /**
     * Created on the first upload and then reused for all of them. Up to 10 uploads may run at
     * once, it targets the test server outside the release environment, and the log level is 2 on
     * the setup channel, else 6.
     */
    private val uploader: PuffClient by lazy {
        val builder = PuffConfig.Builder(AppApplication.instance())
        builder.config.isTestEnv = !ServerEnv.isReleaseEnv()
        builder.config.maxRunningCalls = 10
        PuffLog.minLevel = if (ChannelConfig.isSetupChannel()) 2 else 6
        PuffClient.create(builder.config)
    }

    /** Gives each random speaker the avatar and name of one random speaker from the server. */
    fun randomSpeaker() {
        if (randomSpeakers.isEmpty()) return
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.getRandomSpeaker(randomSpeakers.size)
            if (result is CommonResult.Success) {
                result.data.forEachIndexed { index, random ->
                    randomSpeakers.getOrNull(index)?.let {
                        it.avatar = random.avatar
                        it.nickname = random.nickname
                    }
                }
            }
        }
    }

    fun getVirtualSpeakerList() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.getVirtualSpeakerList()
            if (result is CommonResult.Success) {
                // Flattens the grouped answer for a sectioned list: types A with a1, a2 and B with
                // b1 give [header A, a1, a2, header B, b1]. A failed request posts nothing.
                val rows = mutableListOf<SpeakerBean>()
                result.data.forEach { type ->
                    rows.add(SpeakerBean().apply { isHeader = true; typeName = type.typeName })
                    rows.addAll(type.list)
                }
                speakerList.postValue(rows)
            }
        }
    }

    fun updateMessageByEmoji(message: MessageBean, picUrl: String?) {
        // No upload happens here: picUrl becomes the body as is, and the state is set at once on
        // the calling thread.
        message.body = picUrl
        message.type = MessageBean.MESSAGE_TYPE_IMAGE
        uiState.value = EditState(updatedMessage = message)
    }

    /**
     * The picked file's extension tells a video from a picture. A picture's meta gets its upright pixel size; a
     * video's the size of its first frame, its length in ms and that frame, uploaded first, as cover.
     */
    fun updateMessageFile(message: MessageBean, path: String) {
        // A missing or unknown extension gives a null type, which falls into the picture branch.
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(File(path).extension.lowercase())
        if (mimeType?.startsWith("video/") != true) {
            // inJustDecodeBounds fills only outWidth and outHeight without allocating pixels. A
            // file that does not decode leaves both at -1.
            val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(path, size)
            // EXIF orientations 5 to 8 turn the stored pixels by 90 or 270 degrees
            val turned = BitmapUtil.getExifOrientation(path) in 5..8
            uploadMessage(message, path) {
                message.body = it
                message.type = MessageBean.MESSAGE_TYPE_IMAGE
                val meta = message.meta ?: MessageMetaBean().also { m -> message.meta = m }
                // The sizes are read before the upload and captured by the lambda. For example,
                // stored pixels of 4000x3000 with orientation 6 give width 3000 and height 4000.
                meta.width = if (turned) size.outHeight else size.outWidth
                meta.height = if (turned) size.outWidth else size.outHeight
            }
            return
        }
        val video = MediaMetadataRetriever().apply { setDataSource(path) }
        // The cover and the meta size both come from this frame. A null frame leaves the cover
        // file empty and the size 0 by 0.
        val frame = video.getFrameAtTime(0)
        // Duration metadata is milliseconds as text, so "15320" becomes 15320f; missing metadata
        // gives 0.
        val length = video.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toFloat() ?: 0f
        video.release()
        // The cover is named after the video file inside the app cache, so picking the same file
        // again overwrites its earlier cover.
        val cover = File(AppApplication.instance().cacheDir, File(path).name + ".cover.jpg")
        cover.outputStream().use { frame?.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        uiState.value = EditState(isSaving = true)
        upload(cover.path) { coverUrl, error ->
            if (coverUrl == null) {
                uiState.postValue(EditState(saveResult = Pair(error, message)))
                return@upload
            }
            // The video upload starts only after the cover URL is known. It is launched on Main
            // because uploadMessage sets uiState.value, which needs the main thread, while this
            // callback is not assumed to run there.
            viewModelScope.launch(Dispatchers.Main) {
                uploadMessage(message, path) {
                    message.body = it
                    message.type = MessageBean.MESSAGE_TYPE_VIDEO
                    val meta = message.meta ?: MessageMetaBean().also { m -> message.meta = m }
                    meta.width = frame?.width ?: 0
                    meta.height = frame?.height ?: 0
                    meta.length = length
                    meta.coverUrl = coverUrl
                }
            }
        }
    }

    fun uploadMessageByVoice(message: MessageBean, voicePath: String, voiceTime: Long?) {
        uploadMessage(message, voicePath) {
            message.body = it
            message.type = MessageBean.MESSAGE_TYPE_VOICE
            val meta = message.meta ?: MessageMetaBean().also { m -> message.meta = m }
            meta.voiceUrl = it
            meta.length = (voiceTime ?: 0L).toFloat()
        }
    }

    private fun uploadMessage(message: MessageBean, path: String, apply: (String) -> Unit) {
        // Because this uses setValue, every caller must be on the main thread. The results below
        // use postValue, which accepts any thread.
        uiState.value = EditState(isSaving = true)
        upload(path) { url, error ->
            if (url != null) {
                // apply changes the shared message bean before the state carrying it is posted, so
                // observers see the edited bean.
                apply(url)
                uiState.postValue(EditState(updatedMessage = message))
            } else {
                uiState.postValue(EditState(saveResult = Pair(error, message)))
            }
        }
    }

    /** The uploaded URL comes back as data, a failure as message. */
    fun uploadSpeakerByImage(context: Context, path: String) {
        // Here success only marks the start. The outcome arrives later in a new EditState, whose
        // success is false.
        uiState.value = EditState(success = true)
        upload(path) { url, error ->
            uiState.postValue(if (url != null) EditState(data = url) else EditState(message = error))
        }
    }

    private fun upload(path: String, done: (String?, String?) -> Unit) {
        // Each upload is tagged with the manhattan module and the PHOTO type, plus the current uid
        // and token read at call time.
        val call = uploader.newCall(
            uploader.createBean("manhattan", path, PuffFileType.PHOTO, UserManager.uid.toString(), UserManager.token))
        (call as PuffCall).enqueue(object : Puff.Callback {
            override fun onStarted(bean: PuffBean) {}
            override fun onProgress(progress: Int) {}
            override fun onProgress(key: String, uploadedBytes: Long, percent: Double) {}
            override fun onFailover(record: UploadRecord) {}
            override fun onComplete(response: Puff.Response, record: UploadRecord) {
                Log.d(className, "upload onComplete : $response")
                if (response.isSuccess) {
                    // A successful response carries the uploaded file's URL in the JSON field
                    // data.
                    done(response.json.getString("data"), null)
                } else {
                    // A null error message reaches the caller as a null failure text.
                    done(null, response.error?.message)
                }
            }
        })
    }
}
