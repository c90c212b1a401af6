/*
 * Holds user profile state for the UI and keeps a local database copy in step with server results.
 * Each repository call runs on Dispatchers.IO, then switches to Main to publish through LiveData,
 * so observers receive those values on the main thread; toast states are posted instead and may
 * come from any thread. currentUser is the shared in-memory copy: database loads, getUserById and
 * successful saves replace it, and uploadVerifyPic changes it in place. Image uploads compress the
 * file first and pass the result to UploadFileCallback, which is given this view model, the
 * picture index and the profile flag.
 */
package com.renvozo.groupdating.ui.profile

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ui.profile.dialog.NonGifImageFilter
import app.ui.profile.dialog.UploadFileCallback
import app.download.permission.StoragePaths
import app.download.permission.UserInfo
import app.transfer.config.ChannelConfig
import app.transfer.config.ServerEnv
import com.renvozo.groupdating.ManhattanApp
import com.renvozo.groupdating.R
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.groupdating.model.bean.UserBean
import com.renvozo.groupdating.model.bean.UserParamsBean
import com.renvozo.groupdating.model.repository.UserRepository
import com.renvozo.groupdating.utils.thirdparty.im.TIMUtils
import com.renvozo.puff.PuffConfig
import app.log.PuffLog
import app.puff.client.PuffClient
import top.zibin.luban.Luban
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.CollectionUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserViewModel(private val userRepository: UserRepository) : BaseViewModel() {

    /**
     * Created lazily by uploadImage and reused for every later upload from this view model.
     */
    var uploader: PuffClient? = null
    var currentUser: UserBean? = null
    val userLiveData = MutableLiveData<UserBean>()
    val dbUserLiveData = MutableLiveData<UserBean>()
    val toastLiveData = MutableLiveData<UiState<String>>()
    val tipLiveData = MutableLiveData<String>() // 身份认证保存时及时提示。
    val messageLiveData = MutableLiveData<UiState<String>>()

    /**
     * Runs at construction, so dbUserLiveData gets a value, or null, before any screen asks for
     * it.
     */
    init {
        loadUserFromDatabase()
    }

    fun loadUserFromDatabase() {
        viewModelScope.launch(Dispatchers.IO) {
            val list = userRepository.getUserInDatabase(UserInfo.getUserId())
            withContext(Dispatchers.Main) {
                // Only the first row is used; a null or empty list publishes null and leaves
                // currentUser unchanged.
                if (!CollectionUtils.isEmpty(list)) {
                    dbUserLiveData.value = list!![0]
                    currentUser = list[0]
                } else {
                    dbUserLiveData.value = null
                }
            }
        }
    }

    fun getUserSelf() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = userRepository.getUserSelf()
            withContext(Dispatchers.Main) {
                // Success is persisted, which also sets currentUser. Error publishes null, and any
                // other result type publishes nothing.
                if (result is CommonResult.Success) {
                    updateUserInDatabase(result.data)
                    userLiveData.value = result.data
                } else if (result is CommonResult.Error) {
                    userLiveData.value = null
                }
            }
        }
    }

    fun getUserById(uid: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = userRepository.getUserById(uid)
            withContext(Dispatchers.Main) {
                if (result is CommonResult.Success) {
                    // Unlike getUserSelf, this result replaces currentUser but is not written to
                    // the database.
                    currentUser = result.data
                    userLiveData.value = result.data
                } else if (result is CommonResult.Error) {
                    userLiveData.value = null
                }
            }
        }
    }

    fun deleteAllUser() {
        viewModelScope.launch(Dispatchers.IO) {
            userRepository.deleteAllUserInDatabase()
        }
    }

    fun updateUserInfo(userParams: UserParamsBean, userBean: UserBean, isUpdatePic: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            // The uid is always taken from UserInfo, overwriting whatever the caller set.
            userParams.uid = UserInfo.getUserId()
            val result = if (isUpdatePic) {
                userRepository.updateUserPic(userParams)
            } else {
                userRepository.updateUserInfo(userParams)
            }
            withContext(Dispatchers.Main) {
                if (result is CommonResult.Success) {
                    // The caller's userBean, not a server response, is what gets published, cached
                    // and synced through TIMUtils, so it must already hold the edited values.
                    dbUserLiveData.value = userBean
                    updateUserInDatabase(userBean)
                    TIMUtils.setSelfInfo(userBean)
                    postToastState(success = StringUtils.getString(R.string.profile_update_success))
                    // The tip fires only for picture updates while identityStatus is 0 or 3; for
                    // example, status 1 with isUpdatePic true gives the toast but no tip.
                    if ((userBean.identityStatus == 0 || userBean.identityStatus == 3) && isUpdatePic) {
                        tipLiveData.value = StringUtils.getString(R.string.profile_update_success)
                    }
                } else if (result is CommonResult.Error) {
                    postToastState(error = StringUtils.getString(R.string.profile_update_failed))
                }
            }
        }
    }

    fun uploadVerifyPic(userParams: UserParamsBean) {
        viewModelScope.launch(Dispatchers.IO) {
            userParams.uid = UserInfo.getUserId()
            val result = userRepository.uploadVerifyPic(userParams)
            withContext(Dispatchers.Main) {
                if (result is CommonResult.Success) {
                    // The cached user is changed in place to status 1 before saving; if no user is
                    // cached, only the message is shown.
                    currentUser?.let {
                        it.identityStatus = 1
                        updateUserInDatabase(it)
                    }
                    setMessageState(success = StringUtils.getString(R.string.profile_upload_success))
                } else if (result is CommonResult.Error) {
                    setMessageState(error = StringUtils.getString(R.string.profile_upload_failed))
                }
            }
        }
    }

    fun uploadImage(context: Context, imagePath: String, picIndex: Int = -1, updateProfile: Boolean = true) {
        // The uploader is set up once, on first use
        if (uploader == null) {
            val builder = PuffConfig.Builder(ManhattanApp.getAppContext())
            val isTestServer = !ServerEnv.isReleaseEnv()
            val config = builder.config
            config.isTestEnv = isTestServer
            config.maxRunningCalls = 10
            // ChannelConfig.isSetupChannel() picks the minimum log level: 2 when it is true, 6
            // otherwise.
            PuffLog.minLevel = if (ChannelConfig.isSetupChannel()) 2 else 6
            uploader = PuffClient.create(config)
        }
        // Loading is posted before compression starts; clearing it is left to the compress
        // callback.
        postToastState(showLoading = true)
        Luban.with(context)
            .load(imagePath)
            .ignoreBy(1024)
            .setTargetDir(StoragePaths.getCompressDir())
            .filter(NonGifImageFilter.INSTANCE)
            .setCompressListener(UploadFileCallback(this, updateProfile, picIndex))
            .launch()
    }

    fun postToastState(showLoading: Boolean = false, error: String? = null, success: String? = null) {
        // postValue lets compression callbacks and IO code call this off the main thread.
        toastLiveData.postValue(UiState(showLoading, error, success))
    }

    private fun setMessageState(showLoading: Boolean = false, error: String? = null, success: String? = null) {
        // Sets the value directly, so it must run on the main thread, as both callers do inside
        // withContext(Dispatchers.Main).
        messageLiveData.value = UiState(showLoading, error, success)
    }

    private fun updateUserInDatabase(user: UserBean) {
        // currentUser changes right away, while the write happens later on IO. Deleting before
        // inserting leaves this user as the table's first row for loadUserFromDatabase; reversing
        // the order would wipe the new row.
        currentUser = user
        viewModelScope.launch(Dispatchers.IO) {
            userRepository.deleteAllUserInDatabase()
            userRepository.insertUserInDatabase(user)
        }
    }
}
