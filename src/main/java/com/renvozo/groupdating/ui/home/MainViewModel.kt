/*
 * Holds the home screen's live data. getMatchBalance asks the repository for the current user's
 * recommend balance on a background dispatcher, then publishes the result to matchBalance on the
 * main thread.
 */
package com.renvozo.groupdating.ui.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.groupdating.model.repository.RecommendRepository
import app.download.permission.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainViewModel(private val recommendRepository: RecommendRepository) :
    BaseViewModel() {

    val matchBalance = MutableLiveData<Int>()

    // Set when the match list's "view more" card is tapped.
    val matchTabClick = MutableLiveData<Boolean>()

    fun getMatchBalance() {
        viewModelScope.launch(Dispatchers.Default) {
            val result = recommendRepository.getRecommendBalance(UserInfo.getUserIdStr())
            // A result that is not Success, or a null value, publishes 0, so observers see the
            // same number for both.
            var value = 0
            if (result is CommonResult.Success) {
                value = result.data.value?.toInt() ?: 0
            }
            // LiveData.value may only be set on the main thread, hence the switch back from
            // Dispatchers.Default.
            withContext(Dispatchers.Main) {
                matchBalance.value = value
            }
        }
    }
}
