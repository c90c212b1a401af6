/*
 * Keeps the state of a hangout edit form in LiveData fields and exposes suspend calls that create,
 * update or delete a hangout through HangoutRepository. Each of those calls reports to TeemoUtil
 * only after a successful result. Images fill a fixed list of nine slots. updateImage resolves a
 * content Uri to a file path, compresses the file with Luban, uploads it through a lazily built
 * Puff client, and writes the returned key into a slot. The screen reads template categories and
 * templates from LiveData that fetchCategories and fetchTemplates fill. onCleared puts every field
 * back to its starting value.
 */
package com.renvozo.groupdating.ui.hangout

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.image.util.FileResultCallback
import app.image.util.PuffUploadCallback
import app.download.permission.StoragePaths
import app.download.permission.UserInfo
import app.transfer.config.ChannelConfig
import app.transfer.config.ServerEnv
import app.ui.profile.dialog.NonGifImageFilter
import app.puff.impl.PuffCall
import app.puff.client.PuffClient
import app.log.PuffLog
import app.logging.core.Logger
import com.renvozo.groupdating.ManhattanApp
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.groupdating.libcore.base.data.CommonValueBean
import com.renvozo.groupdating.libcore.teemo.TeemoUtil
import com.renvozo.groupdating.model.bean.HangoutBean
import com.renvozo.groupdating.model.bean.HangoutDTO
import com.renvozo.groupdating.model.bean.HangoutTemplateBean
import com.renvozo.groupdating.model.bean.HangoutTemplateCategoryBean
import com.renvozo.groupdating.model.bean.TeamInfoBean
import com.renvozo.groupdating.model.bean.UserBean
import com.renvozo.groupdating.model.repository.HangoutRepository
import com.renvozo.groupdating.model.repository.TeamRepository
import com.renvozo.groupdating.model.repository.UserRepository
import com.renvozo.puff.PuffConfig
import com.renvozo.puff.PuffFileType
import java.io.File
import top.zibin.luban.Luban
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Takes its three repositories through the constructor and adds no other dependencies.
 */
class HangoutViewModel(
    private val hangoutRepository: HangoutRepository,
    private val userRepository: UserRepository,
    private val teamRepository: TeamRepository,
) :
    BaseViewModel() {
    /**
     * The form fields all start as null, and onCleared sets them to null again.
     */
    val name = MutableLiveData<String?>(null)
    val description = MutableLiveData<String?>(null)
    val address = MutableLiveData<String?>(null)
    val cityCode = MutableLiveData<String?>(null)
    val cityName = MutableLiveData<String?>(null)
    val templateName = MutableLiveData<String?>(null)
    val startTime = MutableLiveData<Long?>(null)
    val createTime = MutableLiveData<Long?>(null)
    val buyer = MutableLiveData<Int?>(null)
    val buyerCount = MutableLiveData<Int?>(null)
    val coverImage = MutableLiveData<String?>(null)
    val coverUrl = MutableLiveData<String?>(null)
    val updateTime = MutableLiveData<Long?>(null)
    val teamId = MutableLiveData<Long?>(null)
    val uid = MutableLiveData<Long?>(null)
    val aid = MutableLiveData<Long?>(null)

    val templateId = MutableLiveData<Long?>(null)
    /**
     * The list always holds nine entries. setImageUrls and updateImage overwrite entries by index,
     * and removeImage removes one entry and appends one, so the size stays nine.
     */
    val imageUrls = MutableLiveData(MutableList(9) { "" })
    /**
     * Exposes the same list object read-only, so in-place edits show up here only after the value
     * is reassigned.
     */
    val imageUrlList: LiveData<MutableList<String>> = imageUrls

    private val templates = MutableLiveData<List<HangoutTemplateBean>?>()
    val templateList: LiveData<List<HangoutTemplateBean>?> = templates

    private val categories = MutableLiveData<List<HangoutTemplateCategoryBean>?>()
    val categoryList: LiveData<List<HangoutTemplateCategoryBean>?> = categories

    /**
     * The client is built on the first upload. It targets the test environment unless ServerEnv
     * reports a release build, allows up to ten concurrent calls, and sets the Puff log level by
     * channel.
     */
    private val puff by lazy {
        val config = PuffConfig.Builder(ManhattanApp.getAppContext()).config
        config.isTestEnv = !ServerEnv.isReleaseEnv()
        config.maxRunningCalls = 10
        PuffLog.minLevel = if (ChannelConfig.isSetupChannel()) 2 else 6
        PuffClient.create(config)
    }

    /**
     * A null dto.aid selects create, and any other value selects update. On Success, the returned
     * value is parsed as the hangout id and sent to TeemoUtil together with the current time. The
     * repository result is returned unchanged in both branches.
     */
    suspend fun createOrUpdateHangout(dto: HangoutDTO): CommonResult<CommonValueBean> {
        return if (dto.aid == null) {
            val result = hangoutRepository.createHangout(dto)
            if (result is CommonResult.Success) {
                // The Success payload is expected to carry a non-null value that parses as a Long.
                val aid = result.data.value!!.toLong()
                Logger.info("Create hangout success: dto = $dto, aid = $aid")
                TeemoUtil.createHangout(
                    aid,
                    dto.uid,
                    dto.teamId,
                    dto.name,
                    System.currentTimeMillis(),
                    dto.startTime,
                    dto.address,
                    dto.cityCode,
                    dto.buyer,
                    dto.templateId
                )
            } else {
                Logger.error("Create hangout failure: dto = $dto, error = $result")
            }
            result
        } else {
            val result = hangoutRepository.updateHangout(dto)
            if (result is CommonResult.Success) {
                val aid = result.data.value!!.toLong()
                Logger.info("Update hangout success: dto = $dto, aid = $aid")
                TeemoUtil.updateHangout(
                    aid,
                    dto.uid,
                    dto.teamId,
                    dto.name,
                    System.currentTimeMillis(),
                    dto.startTime,
                    dto.address,
                    dto.cityCode,
                    dto.buyer,
                    dto.templateId
                )
            } else {
                Logger.error("Update hangout failure: dto = $dto, error = $result")
            }
            result
        }
    }


    /**
     * The caller must pass a HangoutBean whose aid and teamId are non-null. The event reported to
     * TeemoUtil uses the aid from the server response, not data.aid.
     */
    suspend fun deleteHangout(data: HangoutBean, uid: Long): CommonResult<CommonValueBean> {
        val result = hangoutRepository.deleteHangout(data.aid!!, uid)
        if (result is CommonResult.Success) {
            val aid = result.data.value!!.toLong()
            Logger.info("Delete hangout success: data = $data, uid = $uid, aid = $aid")
            TeemoUtil.deleteHangout(
                aid,
                uid,
                data.teamId!!,
                data.name,
                System.currentTimeMillis(),
                data.startTime,
                data.address,
                data.cityCode,
                data.buyer,
                data.templateId
            )
        } else {
            Logger.info("Delete hangout failure: error = $result")
        }
        return result
    }

    /**
     * Runs the repository call on Dispatchers.Default inside viewModelScope and suspends the
     * caller until it finishes. Any non-Success result becomes null.
     */
    suspend fun getUserSelf(): UserBean? = suspendCoroutine { continuation ->
        viewModelScope.launch(Dispatchers.Default) {
            val result = userRepository.getUserSelf()
            if (result is CommonResult.Success) continuation.resume(result.data) else continuation.resume(null)
        }
    }

    /**
     * Works like getUserSelf, and a failed team lookup yields null.
     */
    suspend fun getTeamInfo(teamId: Long, uid: Long): TeamInfoBean? = suspendCoroutine { continuation ->
        viewModelScope.launch(Dispatchers.Default) {
            val result = teamRepository.getUserTeamInfo(teamId, uid)
            if (result is CommonResult.Success) continuation.resume(result.data) else continuation.resume(null)
        }
    }

    /**
     * Copies at most the first nine URLs into slots 0 onward, with every "!jpg800" substring
     * removed. Given three URLs, slots 0 to 2 change and slots 3 to 8 keep their old values. A
     * null list changes nothing.
     */
    fun setImageUrls(urls: List<String>?) {
        urls?.let {
            for (i in 0 until urls.size.coerceAtMost(9)) {
                imageUrls.value?.set(i, urls[i].replace("!jpg800", ""))
                // Observers are notified only by reassigning value, because set() edits the list
                // in place without notifying them. Since this happens once per URL, observers
                // receive one update for each copied entry.
                imageUrls.value = imageUrls.value
            }
        }
    }

    fun fetchCategories() {
        viewModelScope.launch {
            // Stores whatever the repository returns, so observers can receive null.
            categories.value = hangoutRepository.getCategories()
        }
    }

    fun fetchTemplates(type: Int) {
        viewModelScope.launch {
            templates.value = hangoutRepository.getTemplates(type)
        }
    }

    /**
     * Returns false when the Uri gives no file path, when compression produces no file, or when
     * the upload yields no key. Otherwise the key is written into the given slot and the method
     * returns true. It runs on IO because it does a content query, file compression and network
     * work.
     */
    suspend fun updateImage(context: Context, imageUri: Uri, position: Int): Boolean = withContext(Dispatchers.IO) {
        // Reads the file path from the MediaStore DATA column. A null cursor or an empty result
        // leaves filePath null.
        val filePath = context.contentResolver.query(imageUri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use {
            if (it.moveToFirst()) {
                it.getString(it.getColumnIndex(MediaStore.Images.Media.DATA))
            } else {
                null
            }
        }
        val compressedFile = if (filePath.isNullOrEmpty()) null else compressImageFile(
            context,
            filePath
        )
        if (compressedFile == null) {
            false
        } else {
            Logger.info("Compress and upload image success: uri = $imageUri")
            // Builds the upload request from the compressed file's path and the current user's id
            // and token.
            val bean = puff.createBean(
                "manhattan",
                compressedFile.absolutePath,
                PuffFileType.PHOTO,
                UserInfo.getUserIdStr(),
                UserInfo.getToken()
            )
            // Waits for the upload callback to deliver the uploaded image's key
            val objectKey = suspendCoroutine<String?> { continuation ->
                (puff.newCall(bean) as PuffCall).enqueue(PuffUploadCallback(continuation))
            }
            if (objectKey != null) {
                // The list is edited and dispatched on the main thread, where LiveData.setValue
                // must be called and where observers and other edits also run.
                withContext(Dispatchers.Main) {
                    // Replaces only the slot at position, so a position outside 0 to 8 throws.
                    imageUrls.value?.set(position, objectKey)
                    imageUrls.value = imageUrls.value
                }
                true
            } else {
                false
            }
        }
    }

    // Compresses the image and resumes with the resulting file, or null on failure
    private suspend fun compressImageFile(context: Context, filePath: String): File? = suspendCoroutine { continuation ->
        Luban.with(context)
            .load(filePath)
            .ignoreBy(1024)
            .setTargetDir(StoragePaths.getCachePath())
            .filter(NonGifImageFilter.INSTANCE)
            .setCompressListener(FileResultCallback(continuation))
            .launch()
    }

    /**
     * Resets every field to its starting value, including a fresh list of nine slots, and then
     * clears the hangout repository.
     */
    override fun onCleared() {
        super.onCleared()
        name.value = null
        description.value = null
        address.value = null
        cityCode.value = null
        cityName.value = null
        templateName.value = null
        startTime.value = null
        createTime.value = null
        buyer.value = null
        buyerCount.value = null
        coverImage.value = null
        coverUrl.value = null
        updateTime.value = null
        teamId.value = null
        uid.value = null
        aid.value = null
        templateId.value = null
        imageUrls.value = MutableList(9) { "" }
        templates.value = null
        categories.value = null
        hangoutRepository.clear()
        Logger.info("Clear [HangoutViewModel].")
    }

    companion object {
        /**
         * Returns a new formatter on each call, so callers never share one SimpleDateFormat, which
         * is not thread-safe. The pattern is year.month.day followed by 24-hour hour:minute, in
         * the default locale.
         */
        fun createDateFormat(): SimpleDateFormat {
            return SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault())
        }
    }

    /**
     * Drops the image at position and appends a free slot, so the filled slots stay packed at the
     * front of the nine.
     */
    fun removeImage(position: Int) {
        // Returns without changes if the list is null. A position outside 0 to 8 throws. For
        // example, removing position 1 from [a, b, c, free…] gives [a, c, free…], and the size
        // stays nine.
        val urls = imageUrls.value ?: return
        urls.removeAt(position)
        urls.add("")
        // Reassigns the same list so that observers see the change.
        imageUrls.value = urls
    }
}
