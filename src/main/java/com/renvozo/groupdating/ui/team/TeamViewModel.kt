/*
 * Holds the signed-in user's current team and runs the team create, join, edit, lookup and
 * member-removal requests. Each request starts on the IO dispatcher, and results are published on
 * Main because every LiveData here is written with .value. The cached teamInfo links the calls:
 * getTeamInfo, createTeam and joinTeam fill it, and editTeamInfo and manageTeam read its teamId.
 * Until one of those has stored a team with a teamId, edit and manage return without sending a
 * request. Outcomes go to teamInfoLiveData, to the UiState results for create and join, and to
 * groupActionEvent for one-off action results.
 */
package com.renvozo.groupdating.ui.team

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.download.permission.UserInfo
import com.blankj.utilcode.util.CollectionUtils as ListUtils
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.groupdating.libcore.teemo.TeemoUtil
import com.renvozo.groupdating.model.bean.KickGroupMemberBean
import com.renvozo.groupdating.model.bean.TeamInfoBean
import com.renvozo.groupdating.model.repository.TeamRepository
import com.renvozo.groupdating.model.repository.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TeamViewModel(
    val userRepository: UserRepository,
    val teamRepository: TeamRepository
) : BaseViewModel() {
    /**
     * A null value means the user has no team, or the lookup could not produce one.
     */
    val teamInfoLiveData = MutableLiveData<TeamInfoBean?>()
    /**
     * Cached team used by later edit and manage calls. A getTeamInfo error clears only
     * teamInfoLiveData, so this cached value is kept.
     */
    var teamInfo: TeamInfoBean? = null
    val createTeamResult = MutableLiveData<UiState<TeamInfoBean?>>()
    val joinTeamResult = MutableLiveData<UiState<TeamInfoBean>>()
    /**
     * Writes with .value, so it must run on the main thread. Every caller here wraps it in
     * withContext(Dispatchers.Main).
     */
    fun postCreateTeamResult(showLoading: Boolean = false, showError: String? = null, showSuccess: TeamInfoBean? = null) {
        createTeamResult.value = UiState(showLoading, showError, showSuccess)
    }

    fun postJoinTeamResult(showLoading: Boolean = false, showError: String? = null, showSuccess: TeamInfoBean? = null) {
        joinTeamResult.value = UiState(showLoading, showError, showSuccess)
    }

    /**
     * Each call builds a fresh state with the other fields left null. manageTeam can call this
     * twice in a row, so observers get a success state and then a separate dismiss, quit or kick
     * state.
     */
    fun postGroupAction(showError: String? = null, showSuccess: String? = null, dismissGroup: String? = null, quitGroup: String? = null, kickGroupMember: KickGroupMemberBean? = null) {
        groupActionEvent.value =
            TeamActionState(
                showError, showSuccess, dismissGroup, quitGroup, kickGroupMember
            )
    }

    val groupActionEvent = MutableLiveData<TeamActionState>()

    /**
     * Only the fields a caller passes are non-null, and observers tell the events apart by which
     * field is set.
     */
    class TeamActionState(
        val showError: String?, val showSuccess: String?, val dismissGroup: String?, val quitGroup: String?, val kickGroupMember: KickGroupMemberBean?
    )

    /**
     * On success the new team is cached before the result is posted, so an observer that reacts to
     * the result can already edit or manage it.
     */
    fun createTeam(desc: String) {
        viewModelScope.launch(Dispatchers.IO) {
            when (val teamInfoRes = teamRepository.createTeam(UserInfo.getUserId(), desc)) {
                is CommonResult.Success -> {
                    withContext(Dispatchers.Main) {
                        teamInfo = teamInfoRes.data
                        postCreateTeamResult(false, null, teamInfoRes.data)
                    }
                }
                is CommonResult.Error -> {
                    withContext(Dispatchers.Main) {
                        postCreateTeamResult(false, teamInfoRes.exception.message, null)
                    }
                }

            }
        }
    }

    fun editTeamInfo(des: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // A missing cached team or teamId ends the coroutine without a request or any posted
            // state.
            val teamId = teamInfo?.teamId?.toLong() ?: return@launch
            when (teamRepository.editTeamInfo(des, teamId, UserInfo.getUserId())) {
                is CommonResult.Success -> {
                    withContext(Dispatchers.Main) {
                        // Updates the cached object in place and posts that same instance again,
                        // so no other field is refetched.
                        teamInfo?.desc = des
                        teamInfoLiveData.value = teamInfo
                    }
                }
                is CommonResult.Error -> {
                    withContext(Dispatchers.Main) {
                        postGroupAction(showError = "操作失败")
                    }
                }
            }
        }
    }

    /**
     * When isSelf is true, the teamId argument is ignored and the team id comes from the locally
     * stored user. uid is passed through to the repository lookup in both cases.
     */
    fun getTeamInfo(teamId: Long?, uid: Long, isSelf: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            var userTeamId = teamId
            if (isSelf) {
                val user = userRepository.getUserInDatabase(UserInfo.getUserId())
                // With no stored user row, the coroutine reports no team and stops before making a
                // network call.
                if (ListUtils.isEmpty(user)) {
                    withContext(Dispatchers.Main) {
                        teamInfoLiveData.value = null
                    }
                    return@launch
                } else {
                    // Only the first stored row is used. If its teamId is null, the null branch
                    // below reports no team.
                    user!!.get(0).let {
                        userTeamId = it.teamId
                    }
                }
            }
            if (userTeamId != null) {
                when (val teamRes = teamRepository.getUserTeamInfo(userTeamId!!, uid)) {
                    is CommonResult.Success -> {
                        withContext(Dispatchers.Main) {
                            // A successful response whose teamId is null is treated as having no
                            // team, and both the LiveData and the cache become null.
                            teamInfoLiveData.value = if (teamRes.data.teamId != null) teamRes.data else null
                            teamInfo = if (teamRes.data.teamId != null) teamRes.data else null
                        }
                    }
                    is CommonResult.Error -> {
                        withContext(Dispatchers.Main) {
                            teamInfoLiveData.value = null
                        }
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    teamInfoLiveData.value = null
                }
            }
        }
    }

    fun joinTeam(code: String) {
        viewModelScope.launch(Dispatchers.IO) {
            when (val teamInfoRes = teamRepository.joinTeam(code, UserInfo.getUserId())) {
                is CommonResult.Success -> {
                    withContext(Dispatchers.Main) {
                        teamInfo = teamInfoRes.data
                        postJoinTeamResult(false, null, teamInfoRes.data)
                    }
                }
                is CommonResult.Error -> {
                    withContext(Dispatchers.Main) {
                        postJoinTeamResult(false, teamInfoRes.exception.message, null)
                    }
                }

            }
        }
    }

    fun manageTeam(exitUid: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            // A local snapshot, so later changes to the property during the request do not affect
            // this call.
            val teamInfo = teamInfo ?: return@launch
            // Read before the request, so the activity link can still be removed after a
            // dismissal.
            val activity = teamInfo.activityVO
            val teamId = teamInfo.teamId?.toLong() ?: return@launch
            when (teamRepository.manageTeam(teamId, UserInfo.getUserId(), exitUid)) {
                is CommonResult.Success -> {
                    withContext(Dispatchers.Main) {
                        postGroupAction(showSuccess = "操作成功")
                        // If the removed uid is the leader's, the group is treated as dismissed.
                        // For example, with leaderUid 7 and exitUid 7, the dismiss branch runs,
                        // and otherwise quit or kick is chosen below.
                        if (exitUid == teamInfo.leaderUid) {
                            postGroupAction(dismissGroup = teamId.toString())
                            if (activity != null) {//删除约小队与活动关系
                                // aid and teamId are asserted non-null. updateTime is the moment
                                // of the successful response.
                                TeemoUtil.deleteHangout(
                                    aid = activity.aid!!,
                                    uid = exitUid,
                                    teamId = activity.teamId!!,
                                    name = activity.name,
                                    updateTime = System.currentTimeMillis(),
                                    startTime = activity.startTime,
                                    place = activity.address,
                                    cityCode = activity.cityCode,
                                    buyer = activity.buyer,
                                    templateId = activity.templateId
                                )
                            }
                        } else {
                            // Removing yourself is a quit. Any other non-leader uid is reported as
                            // a kicked member, with the team id and uid sent as strings.
                            if (exitUid == UserInfo.getUserId()) {//退出小队
                                postGroupAction(quitGroup = teamId.toString())
                            } else {//踢出小队
                                postGroupAction(
                                    kickGroupMember = KickGroupMemberBean(
                                        teamId.toString(), exitUid.toString()
                                    )
                                )
                            }
                        }
                    }
                }
                is CommonResult.Error -> {
                    withContext(Dispatchers.Main) {
                        postGroupAction(showError = "操作失败")
                    }
                }
            }
        }
    }
}
