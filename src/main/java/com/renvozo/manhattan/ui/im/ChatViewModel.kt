/*
 * Fetches one user's profile by id on a background dispatcher and publishes it through the user
 * LiveData. Only a successful repository result changes the value, so a failed request leaves the
 * earlier value in place.
 */
package com.renvozo.manhattan.ui.im

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.model.repository.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatViewModel(private val userRepository: UserRepository) : BaseViewModel() {

    val user = MutableLiveData<UserBean?>()

    fun requestUser(uid: Long) {
        viewModelScope.launch(Dispatchers.Default) {
            val profile = userRepository.user(uid, false, false)
            if (profile is CommonResult.Success) {
                // LiveData.value may only be set on the main thread, so the code switches back
                // before assigning.
                withContext(Dispatchers.Main) {
                    user.value = profile.data
                }
            }
        }
    }
}
