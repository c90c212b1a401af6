/*
 * Lets a signed-in user load and edit their profile and manage cover images. Profile loads and
 * updates run through the repository on the IO dispatcher, then return to the main thread to set
 * LiveData and post EventAccountUserRefresh. Cover images are uploaded with Puff; each finished
 * upload adds its URL to the shared uploadedUrls list and calls tryStartUpdate. Once the list
 * reaches the batch size, the new URLs are sent with the current covers. Progress, errors and
 * success are reported through the message LiveData.
 */
package com.renvozo.manhattan.ui.account

import android.content.Context
import android.text.TextUtils
import app.puff.client.PuffClient
import app.puff.impl.PuffCall
import com.renvozo.puff.PuffConfig
import com.renvozo.puff.PuffFileType
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvozo.manhattan.utils.UserManager
import app.puff.upload.UploadRecord
import app.upload.puff.chunk.UploadTask
import com.renvozo.manhattan.R
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.model.bean.UserCoversBean
import com.renvozo.manhattan.model.event.EventAccountUserRefresh
import com.renvozo.manhattan.model.repository.UserRepository
import com.renvozo.puff.Puff
import com.renvozo.puff.PuffBean
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.blankj.utilcode.util.StringUtils

class AccountEditViewModel(
    private val repository: UserRepository
) : BaseViewModel() {

    val user = MutableLiveData<UserBean>()
    val nickName = MutableLiveData<String>()
    /**
     * Holds loading state, error text and success data in one value; a null data field with
     * loading false means an error.
     */
    val message = MutableLiveData<BaseViewModel.Result<String>>()

    fun getCurrentUser() = user.value

    /**
     * Does nothing without a token; on a failed result it leaves user unchanged and posts nothing.
     */
    fun requestUserSelf() {
        if (StringUtils.isEmpty(UserManager.token)) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.userSelf()
            if (result is CommonResult.Success) {
                withContext(Dispatchers.Main) {
                    val userBean = result.data
                    user.value = userBean
                    EventBus.getDefault().post(EventAccountUserRefresh(userBean))
                }
            }
        }
    }

    /**
     * The nickname is set to null in the request unless updateNick is true. After a successful
     * save it is put back, so the refresh event carries the full bean.
     */
    fun requestUserUpdate(userUpdate: UserBean, updateNick: Boolean) {
        if (TextUtils.isEmpty(UserManager.token)) {
            return
        }
        postMessage(true)
        val nickName = userUpdate.nickname
        if (!updateNick) {
            userUpdate.nickname = null
        }
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.userUpdateSelf(userUpdate)
            withContext(Dispatchers.Main) {
                if (result is CommonResult.Success) {
                    postMessage(false, data = "")
                    userUpdate.nickname = nickName
                    EventBus.getDefault().post(EventAccountUserRefresh(userUpdate))
                } else if (result is CommonResult.Error) {
                    postMessage(false, result.exception.message)
                }
            }
        }
    }

    /**
     * Sets LiveData.value directly, so callers must be on the main thread; the callers here either
     * run there or switch to it first.
     */
    private fun postMessage(
        loading: Boolean = false,
        message: String? = null,
        data: String? = null
    ) {
        this@AccountEditViewModel.message.value =
            BaseViewModel.Result(
                loading,
                message,
                data
            )
    }

    /**
     * Filled by every UploadCallback of the current batch and cleared by setAvatarData when a new
     * batch starts.
     */
    val uploadedUrls = mutableListOf<String>()

    /**
     * Each upload in a batch gets its own instance, all sharing the same expectedCount, which is
     * the number of paths in the batch.
     */
    inner class UploadCallback(private val expectedCount: Int) : Puff.Callback {
        override fun onProgress(key: String, uploadedBytes: Long, percent: Double) {
        }

        override fun onFailover(record: UploadRecord) {
        }

        override fun onProgress(progress: Int) {
        }

        override fun onStarted(bean: PuffBean) {
        }

        override fun onComplete(response: Puff.Response, record: UploadRecord) {
            if (response.isSuccess) {
                // The uploaded file's URL is read from the "data" field of the response JSON.
                val url = response.json.getString("data")
                uploadedUrls.add(url)
            } else {
                // Uploads answer on the uploader's thread; the message is set on the main thread.
                viewModelScope.launch(Dispatchers.Main) {
                    postMessage(message = StringUtils.getString(R.string.profile_upload_failed))
                }
            }
            // Runs after every completion, whether the upload succeeded or failed. Only successes
            // add to uploadedUrls.
            tryStartUpdate(expectedCount)
        }
    }

    lateinit var uploadTask: UploadTask

    /**
     * Removes the entry from the caller's list before sending the request, so the list is shorter
     * whatever the result. For example, [a, b, c] with position 1 sends [a, c].
     */
    fun deleteBackground(
        urls: MutableList<String>,
        position: Int,
        userBean: UserBean
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            urls.removeAt(position)
            val request = UserCoversBean(UserManager.uid, urls)
            val result = repository.setUserBackground(request)
            withContext(Dispatchers.Main) {
                if (result is CommonResult.Success) {
                    userBean.backgrounds = urls
                    user.value = userBean
                    val event = EventAccountUserRefresh(userBean)
                    EventBus.getDefault().post(event)
                    postMessage(data = StringUtils.getString(R.string.profile_delete_success))
                } else if (result is CommonResult.Error) {
                    postMessage(false, result.exception.message)
                }
            }
        }
    }

    /**
     * Acts only once the batch is complete. For example, with 3 paths the first two calls return
     * early, and the call that brings uploadedUrls.size to 3 sends the request. If no user is
     * loaded, it reports an upload failure instead.
     */
    private fun tryStartUpdate(expectedCount: Int) {
        if (uploadedUrls.size >= expectedCount) {
            /**current data*/
            val editUserBean = user.value
            if (editUserBean != null) {
                viewModelScope.launch(Dispatchers.IO) {
                    // A copy of the bean's covers, so the bean keeps only saved covers until the
                    // server has taken the new list.
                    var coverList = editUserBean.backgrounds?.toMutableList()
                    if (coverList == null) {
                        coverList = ArrayList()
                    }
                    coverList.addAll(uploadedUrls)
                    val request = UserCoversBean(UserManager.uid, coverList)
                    val result = repository.setUserBackground(request)
                    withContext(Dispatchers.Main) {
                        if (result is CommonResult.Success) {
                            // The bean and user LiveData change only after the server accepts the
                            // list, so a failed request leaves the shown covers as they were.
                            editUserBean.backgrounds = coverList
                            user.value = editUserBean
                            val event = EventAccountUserRefresh(editUserBean)
                            EventBus.getDefault().post(event)
                            postMessage(data = "")
                        } else if (result is CommonResult.Error) {
                            postMessage(false, result.exception.message)
                        }
                    }
                }
            } else {
                postMessage(message = StringUtils.getString(R.string.profile_upload_failed))
            }
        }
    }

    /** Uploads the picked cover images; once all have answered, tryStartUpdate saves them after the existing covers. */
    fun setAvatarData(context: Context, paths: List<String?>) {
        uploadedUrls.clear()
        postMessage(true)
        // Built from the application context so the client does not hold the calling Activity.
        val client = PuffClient.create(PuffConfig.Builder(context.applicationContext).config)
        // Every path becomes its own enqueued call; they may complete in any order, so the new
        // URLs are appended in completion order.
        paths.forEach { path ->
            val bean = client.createBean("manhattan", path, PuffFileType.PHOTO, UserManager.getAccountId(), UserManager.token)
            (client.newCall(bean) as PuffCall).enqueue(UploadCallback(paths.size))
        }
    }
}
