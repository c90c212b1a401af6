/*
 * Loads a user's champion conversations from UserRepository in viewModelScope and publishes one
 * PageState per call to championLiveData. A success with items tags each item with RankingInfo(1)
 * and sets items. An error sets errorMsg to the exception's text.
 */
package com.renvozo.manhattan.ui.user.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.BaseViewModel.PageState
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.repository.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.blankj.utilcode.util.CollectionUtils

class UserChampionViewModel(private val repository: UserRepository) : BaseViewModel() {
    val countLiveData = MutableLiveData<Int>()
    val championLiveData = MutableLiveData<PageState<ConversationBean>>()

    fun getUserChampion(visit_uid: Long) {
        viewModelScope.launch {
            val uistatus = PageState<ConversationBean>()
            val result = repository.userChampions(visit_uid)
            if (result is CommonResult.Success) {
                // When CollectionUtils.isEmpty(items) holds, only hasMore is set and items stays null.
                if (CollectionUtils.isEmpty(result.data.items)) {
                    uistatus.hasMore = true
                } else {
                    // Each bean is changed in place before it is published.
                    result.data.items.forEach {
                        it.rankingInfo = ConversationBean.RankingInfo(1)
                    }
                    uistatus.items = result.data.items
                }
            }
            // A result that is neither Success nor Error leaves every field null.
            if (result is CommonResult.Error) {
                uistatus.errorMsg = result.exception.toString()
            }
            // Assigning value on the main dispatcher delivers the state to active observers right
            // away.
            withContext(Dispatchers.Main) {
                championLiveData.value = uistatus
            }
        }
    }
}
