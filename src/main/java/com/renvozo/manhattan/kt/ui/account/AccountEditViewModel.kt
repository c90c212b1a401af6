/*
 * Loads a visited user's profile, loads the signed-in user's own profile and sends profile updates
 * through UserRepository on the IO dispatcher, then publishes each outcome through one of three
 * LiveData fields. Loading the own profile also posts an EventUserModelRefresh on EventBus.
 * Own-profile loads and updates return before launching anything when the token is null or
 * x.a(token) is true.
 */
package com.renvozo.manhattan.kt.ui.account

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvozo.manhattan.kt.event.EventUserModelRefresh
import com.renvozo.manhattan.kt.model.bean.UserModel
import com.renvozo.manhattan.kt.model.repository.UserRepository
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.data.CommonResult
import f.a.e.e.c.UserManager
import f.j.a.a.x
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class AccountEditViewModel(
    private val userRepository: UserRepository
) : BaseViewModel() {

    val userLiveData: MutableLiveData<UserModel> = MutableLiveData<UserModel>()
    val selfUserLiveData: MutableLiveData<UserModel> = MutableLiveData<UserModel>()
    val updateErrorLiveData: MutableLiveData<String> = MutableLiveData<String>()

    fun reqeustUser(
        visit_uid: Long,
        with_counters: Boolean,
        with_friendship: Boolean
    ) {
        // Only a Success result reaches userLiveData; any other result leaves the previous value
        // in place, so observers get no signal on failure.
        viewModelScope.launch(Dispatchers.IO) {
            var requestUser = userRepository.getUser(visit_uid, with_counters, with_friendship)
            if (requestUser is CommonResult.Success) {
                withContext(Dispatchers.Main) {
                    userLiveData.value = requestUser.data
                }
            }
        }
    }

    fun requestUserSelf() {
        val token = UserManager.getToken()
        if (token == null || x.a(token)) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            var userSelf = userRepository.userSelf()
            if (userSelf is CommonResult.Success) {
                withContext(Dispatchers.Main) {
                    selfUserLiveData.value = userSelf.data
                    // Posted on the main thread right after the LiveData is set, so EventBus
                    // subscribers receive the same UserModel instance.
                    EventBus.getDefault().post(EventUserModelRefresh(userSelf.data))
                }
            }
        }

    }

    fun requestUserUpdate(userUpdate: UserModel, updateNick: Boolean) {
        val token = UserManager.getToken()
        if (token == null || x.a(token)) {
            return
        }
        // Leave the nickname out of the update request
        if (!updateNick) {
            // This changes the caller's own UserModel, so its nickname stays null after the call
            // returns.
            userUpdate.nickname = null
        }
        viewModelScope.launch(Dispatchers.IO) {
            var updateSelf = userRepository.userUpdateSelf(userUpdate)
            if (updateSelf is CommonResult.Success) {
                withContext(Dispatchers.Main) {
                    // A null value means the update succeeded, so observers must treat null as
                    // success and any string as an error.
                    updateErrorLiveData.value = null
                }
            }
            if (updateSelf is CommonResult.Error) {
                // postValue is used because this runs on the IO thread; when the exception has no
                // message, its toString() is shown instead.
                updateErrorLiveData.postValue(updateSelf.exception.message ?: updateSelf.exception.toString())
            }
        }

    }
}
