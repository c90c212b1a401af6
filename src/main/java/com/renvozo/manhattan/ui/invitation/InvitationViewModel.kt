/*
 * Loads the current user's invitation details and submits an invited user id through
 * InvitationRepository, exposing the results as LiveData. Each request runs on the IO dispatcher,
 * then switches to the main dispatcher before setting a value, because LiveData's value setter
 * must be called on the main thread. Both requests write their errors to message.
 */
package com.renvozo.manhattan.ui.invitation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvozo.manhattan.utils.UserManager
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.model.bean.InviteUserInfoBean
import com.renvozo.manhattan.model.repository.InvitationRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InvitationViewModel(private val repository: InvitationRepository) : BaseViewModel() {

    companion object {
        private val TAG = InvitationViewModel::class.java.simpleName
    }

    val message = MutableLiveData<String>()
    val inviteUserInfo = MutableLiveData<InviteUserInfoBean>()

    fun getUserInviteInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            // The uid is read from UserManager when the coroutine runs, not when the method is
            // called.
            val uid = UserManager.uid.toString()
            when (val response = repository.requestUserInviteInfo(uid)) {
                is CommonResult.Success -> {
                    withContext(Dispatchers.Main) {
                        inviteUserInfo.value = response.data
                    }
                }
                is CommonResult.Error -> {
                    withContext(Dispatchers.Main) {
                        // An empty exception message becomes null, so observers see null for both
                        // a missing and an empty message.
                        message.value = response.exception.message?.ifEmpty { null }
                    }
                }
            }
        }
    }

    fun commitInvitationUser(inviteUid: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val uid = UserManager.uid.toString()
            when (val response = repository.requestAddInviteUser(inviteUid)) {
                is CommonResult.Success -> {
                    withContext(Dispatchers.Main) {
                        // A successful commit also writes to message, with an empty string.
                        message.value = ""
                    }
                }
                is CommonResult.Error -> {
                    withContext(Dispatchers.Main) {
                        message.value = response.exception.message
                    }
                }
            }
        }
    }

}
