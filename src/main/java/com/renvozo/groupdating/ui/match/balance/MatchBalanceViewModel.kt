/*
 * Builds the balance screen state. getMatchBalanceRule fetches the rule on a background dispatcher
 * and reads the stored current user. It checks three tasks against the user's fields, writes the
 * derived counts and balances back into the rule, and posts the task list and the rule on the main
 * thread. A failed fetch posts only an error message into the task stream.
 */
package com.renvozo.groupdating.ui.match.balance

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.download.permission.UserInfo
import com.renvozo.groupdating.R
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.groupdating.model.bean.MatchBalanceBean
import com.renvozo.groupdating.model.bean.MatchBalanceRuleBean
import com.renvozo.groupdating.model.repository.RecommendRepository
import com.renvozo.groupdating.model.repository.TeamRepository
import com.renvozo.groupdating.model.repository.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MatchBalanceViewModel(
    val recommendRepository: RecommendRepository,
    val userRepository: UserRepository,
    teamRepository: TeamRepository
) : BaseViewModel() {

    //余额任务
    val taskLiveData = MutableLiveData<UiState<List<MatchBalanceBean>>>()

    //余额规则
    val ruleLiveData = MutableLiveData<UiState<MatchBalanceRuleBean>>()

    fun getMatchBalanceRule() {
        // The repository calls and the checks run off the main thread.
        viewModelScope.launch(Dispatchers.Default) {
            val result = recommendRepository.getMatchBalanceRule()
            if (result is CommonResult.Success) {
                // If the user lookup returns null or an empty list, nothing is posted, so the
                // observers keep their previous state.
                val userList = userRepository.getUserInDatabase(UserInfo.getUserId())
                userList?.firstOrNull()?.let { user ->
                    val taskList = ArrayList<MatchBalanceBean>()
                    // 资料全部填写且至少有一张照片
                    val infoComplete = user.birthday != null && !TextUtils.isEmpty(user.des) &&
                        !TextUtils.isEmpty(user.nickname) && !TextUtils.isEmpty(user.company) &&
                        !TextUtils.isEmpty(user.job) && !TextUtils.isEmpty(user.school) &&
                        user.pic != null && user.pic!!.size > 0
                    // A user with one or two photos can pass the info task but not this one.
                    val photoComplete = user.pic != null && user.pic!!.size >= 3
                    // Copied into a local value so the null check smart-casts it for the
                    // comparison.
                    val memberCount = user.memberCount
                    val teamComplete = memberCount != null && memberCount >= 3

                    // The count ranges from 0 to 3, one for each task that passes.
                    var completeCount = 0
                    if (infoComplete) completeCount++
                    if (photoComplete) completeCount++
                    if (teamComplete) completeCount++

                    val rule = result.data
                    // Every task is worth the same eachScore, and the list order is fixed: info,
                    // photos, team.
                    taskList.add(
                        MatchBalanceBean(
                            R.drawable.icon_match_task_complete_info,
                            "完成个人资料填写",
                            rule.eachScore,
                            infoComplete
                        )
                    )
                    taskList.add(
                        MatchBalanceBean(
                            R.drawable.icon_match_task_upload_image,
                            "上传 3 张个人照片",
                            rule.eachScore,
                            photoComplete
                        )
                    )
                    taskList.add(
                        MatchBalanceBean(
                            R.drawable.icon_match_task_team_count,
                            "所在队伍大于等于 3 人",
                            rule.eachScore,
                            teamComplete
                        )
                    )
                    // These writes change the rule object held in result.data, and that same
                    // object is posted below.
                    rule.taskCompleteCount = completeCount
                    // For example, with eachScore 10, baseScore 50 and two tasks done,
                    // taskCompleteBalance is 20 and totalBalance is 70.
                    rule.taskCompleteBalance = rule.eachScore * completeCount
                    rule.totalBalance = rule.baseScore + rule.taskCompleteBalance

                    withContext(Dispatchers.Main) {
                        postState(list = taskList)
                        ruleLiveData.postValue(UiState(showLoading = false, showError = null, showSuccess = result.data))
                    }
                }
            } else if (result is CommonResult.Error) {
                // On error, ruleLiveData is left unchanged. A result that is neither Success nor
                // Error posts nothing.
                withContext(Dispatchers.Main) {
                    postState(message = result.exception.message)
                }
            }
        }
    }

    /**
     * With the defaults it posts a state that is not loading, has no error and has no list.
     */
    fun postState(isLoading: Boolean = false, message: String? = null, list: List<MatchBalanceBean>? = null) {
        taskLiveData.postValue(UiState(showLoading = isLoading, showError = message, showSuccess = list))
    }
}
