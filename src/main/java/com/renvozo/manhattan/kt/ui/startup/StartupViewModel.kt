package com.renvozo.manhattan.kt.ui.startup

import app.analytics.AnalyticsFacade
import analytics.observer.event.EventSpec
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.SPUtils
import com.renvozo.manhattan.model.repository.InvitationRepository
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.data.CommonResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Fetches and verifies invitation status through the repository, saves each outcome under one
 * preference key, and publishes it to observers.
 */
class StartupViewModel(private val invitatioRepository: InvitationRepository) : BaseViewModel() {

    companion object {
        val TAG: String = StartupViewModel::class.java.simpleName
    }

    /**
     * Holds the invite status string from requestGidStatusOnline, or "false" after an error.
     */
    val gidStatus = MutableLiveData<String?>()
    val verificationStatus = MutableLiveData<String?>()

    fun requestGidStatusOnline() {
        viewModelScope.launch {
            // Stays null when the result is neither Success nor Error, and that null is still
            // passed to the store and posted.
            var resultString: String? = null
            val result = invitatioRepository.requestInvite()
            if (result is CommonResult.Success) {
                Log.d(TAG, "requestGidStatusOnline : ${result.data.value}")
                resultString = result.data.value
            }
            if (result is CommonResult.Error) {
                Log.w(TAG,"requestGidStatusOnline error")
                // An error becomes the string "false", so observers cannot tell an error from a
                // plain "false" reply.
                resultString = false.toString()
            }
            resultString.saveInvitationStatus()
            // LiveData.value must be set on the main thread, and observers are notified there.
            withContext(Dispatchers.Main){
                gidStatus.value = resultString
            }
        }
    }

    /**
     * Works like requestGidStatusOnline, but also reports the outcome to analytics before saving
     * it.
     */
    fun requestVerification(code : String) {
        viewModelScope.launch {
            var resultString: String? = null
            val result = invitatioRepository.requestValidate(code)
            if (result is CommonResult.Success) {
                resultString = result.data.value
            }
            if (result is CommonResult.Error) {
                resultString = false.toString()
            }
            // Report whether the invitation code was accepted ("1") or rejected ("2")
            resultString?.let {
                // Only a case-insensitive "true" counts as accepted, so "false" from an error or
                // any other string reports status "2".
                if (resultString.equals("true", ignoreCase = true)) {
                    AnalyticsFacade.trackEvent("invitecode_page_click", EventSpec.Rule("status","1"))
                }else{
                    AnalyticsFacade.trackEvent("invitecode_page_click", EventSpec.Rule("status","2"))
                }
            }
            resultString.saveInvitationStatus()
            withContext(Dispatchers.Main){
                verificationStatus.value = resultString
            }
        }
    }

    /**
     * Both request methods write to this key, so whichever finishes last decides the stored value.
     */
    private fun String?.saveInvitationStatus(){
        SPUtils.getInstance().put("key_invitation_status",this)
    }

    /** Whether the law clause page has been agreed to; the page clears it when it closes. */
    fun saveLawClauseState(state: Boolean) {
        SPUtils.getInstance().put("key_law_clause_state", state)
    }
}
