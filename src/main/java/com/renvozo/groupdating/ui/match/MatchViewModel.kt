/*
 * Drives the team-matching screen: it loads recommended or preview teams into a LiveData list, and
 * sends a pass or a greeting toward another team through TeamRepository. Repository calls run on
 * Dispatchers.Default and their results are applied on the main thread. A greeting that returns
 * both teams and a group id creates a Tencent IM work group holding the members of both teams, and
 * CreateGroupCallback handles completion. Other outcomes are reported as MatchEvent values through
 * postEvent. nextCursor carries paging state from one recommendation load to the next.
 */
package com.renvozo.groupdating.ui.match

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.download.permission.UserInfo
import app.match.callback.CreateGroupCallback
import app.match.callback.NoOpCreateGroupCallback
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.groupdating.model.bean.CreateGroupResultBean
import com.renvozo.groupdating.model.bean.TeamInfoBean
import com.renvozo.groupdating.model.bean.UserBean
import com.renvozo.groupdating.model.repository.TeamRepository
import com.renvozo.groupdating.utils.thirdparty.im.TIMUtils
import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMGroupInfo
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.blankj.utilcode.util.CollectionUtils as ListUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MatchViewModel(private val teamRepository: TeamRepository) : BaseViewModel() {

    /**
     * Each posted event sets only one of its four fields; the observer tells the outcome by which
     * field is non-null.
     */
    class MatchEvent(val showError: String?, val didHi: String?, val didBye: String?, val matchSuccess: CreateGroupResultBean?)

    /**
     * Cursor from the last successful recommendation page; null asks for the first page, and a
     * failed load leaves it unchanged.
     */
    var nextCursor: String? = null

    /**
     * Entries with itemType 1 or 2 are placeholders, not real teams.
     */
    val teams = MutableLiveData<List<TeamInfoBean?>>()

    val matchEvent = MutableLiveData<MatchEvent>()

    /**
     * Starts an IM login only when the SDK is not already logged in, and returns without waiting
     * for that login to finish.
     */
    private fun ensureLoggedIn() {
        if (V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED) return
        TIMUtils.login()
    }

    /**
     * isRefresh restarts paging from the first page; isPreview loads the preview team instead of a
     * 20-item recommendation page. Each result replaces teams.value rather than appending to it.
     */
    fun getRecommendTeam(isRefresh: Boolean, isPreview: Boolean) {
        viewModelScope.launch(Dispatchers.Default) {
            if (isRefresh) {
                nextCursor = null
            }
            val result =
                if (!isPreview) teamRepository.getRecommendTeam(UserInfo.getUserId(), UserInfo.getChannelId(), nextCursor, 20)
                else teamRepository.getPreviewTeam(UserInfo.getUserId(), UserInfo.getChannelId())
            withContext(Dispatchers.Main) {
                // This type 1 placeholder becomes the whole list whenever the result has no teams
                // or the request failed.
                val addMatchTeam = TeamInfoBean()
                addMatchTeam.itemType = 1
                if (result is CommonResult.Success) {
                    val list = mutableListOf<TeamInfoBean?>()
                    if (ListUtils.isEmpty(result.data.items)) {
                        list.add(addMatchTeam)
                    } else {
                        list.addAll(result.data.items)
                    }
                    // In preview a separate placeholder of type 2 is appended.
                    if (isPreview) {
                        val previewTeam = TeamInfoBean()
                        previewTeam.itemType = 2
                        list.add(previewTeam)
                    }
                    teams.value = list
                    // Stored only after a success, so the next non-refresh call continues after
                    // this page.
                    nextCursor = result.data.nextCursor
                } else if (result is CommonResult.Error) {
                    teams.value = listOf(addMatchTeam)
                }
            }
        }
    }

    /**
     * The repository result is not checked, so didBye is posted whether or not the request
     * succeeded.
     */
    fun sayBye(oppositeTeamId: Long, selfTeamId: Long) {
        viewModelScope.launch(Dispatchers.Default) {
            teamRepository.sayBye(oppositeTeamId, selfTeamId, UserInfo.getUserId())
            withContext(Dispatchers.Main) {
                postEvent(didBye = "didBye")
            }
        }
    }

    fun sayHi(oppositeTeamId: Long, selfTeamId: Long, followerAid: Long?) {

        // A team with a null user list counts as zero members.
        fun getMemberNumber(team: TeamInfoBean): Int {
            return (team.userList?.size ?: 0)
        }

        viewModelScope.launch(Dispatchers.Default) {
            val result = teamRepository.sayHi(oppositeTeamId, selfTeamId, UserInfo.getUserId(), followerAid)
            withContext(Dispatchers.Main) {
                if (result is CommonResult.Success) {
                    val value = result.data
                    // The group needs all three values; a successful greeting without them is
                    // reported only as didHi.
                    if (value.myTeam != null && value.otherTeam != null && value.groupId != null) {
                        ensureLoggedIn()
                        val info = V2TIMGroupInfo()
                        val memberNumber = getMemberNumber(value.myTeam!!) + getMemberNumber(value.otherTeam!!)
                        // Picks one of the two teams' activity names at random. If neither team
                        // has an activity, it falls back to a label with the total member count,
                        // e.g. 3 + 2 members gives 群聊(5).
                        fun getTeamName(): String {
                            val names = mutableListOf<String>()
                            value.myTeam?.run { activityVO?.let { names.add(it.name!!) } }
                            value.otherTeam?.run { activityVO?.let { names.add(it.name!!) } }
                            return if (names.isNotEmpty()) {
                                names.random()
                            } else {
                                "群聊(${memberNumber})"
                            }
                        }

                        var groupName: String = getTeamName()
                        // The group name may take at most 30 bytes; drop characters until it fits.
                        while (groupName.toByteArray().size > 30) {
                            // toByteArray counts UTF-8 bytes, so a 12-character name of 3-byte
                            // characters (36 bytes) loses two characters and ends at exactly 30
                            // bytes.
                            groupName = groupName.take((groupName.length - 1).coerceAtLeast(0))
                        }
                        info.groupName = groupName
                        info.groupType = V2TIMManager.GROUP_TYPE_WORK
                        // The server-issued group id is reused as the IM group id, so both refer
                        // to the same identifier.
                        info.groupID = value.groupId.toString()
                        val memberList = mutableListOf<V2TIMCreateGroupMemberInfo>()
                        // Only the other team's members contribute avatars, at most one per user,
                        // taken from the first entry of their picture list.
                        val faces = mutableListOf<String>()
                        value.myTeam!!.userList?.forEach { user ->
                            val member = V2TIMCreateGroupMemberInfo()
                            member.userID = user.uid.toString()
                            memberList.add(member)
                        }
                        value.otherTeam!!.userList?.forEach { user ->
                            val member = V2TIMCreateGroupMemberInfo()
                            member.userID = user.uid.toString()
                            memberList.add(member)
                            user.pic?.firstOrNull()?.let {
                                faces.add(it)
                            }
                        }
                        // Group creation is asynchronous. CreateGroupCallback receives this view
                        // model, the match result, the trimmed name and the collected avatars.
                        V2TIMManager.getGroupManager()
                            .createGroup(
                                info,
                                memberList,
                                CreateGroupCallback(
                                    model = this@MatchViewModel,
                                    matchResult = value,
                                    groupName = groupName,
                                    picList = ArrayList(faces),
                                    resultBean = value
                                )
                            )

                    } else {
                        postEvent(didHi = "didHi")
                    }
                } else if (result is CommonResult.Error) {
                    // The message may be null when the exception carries none.
                    postEvent(
                        showError = result.exception.message
                    )
                }
            }
        }
    }

    companion object {

        /**
         * Tags a member of an IM group with their team id, stored as bytes under the custom key
         * teamID. Like sayHi, it checks the login first, and the no-op callback discards the
         * result.
         */
        fun setMemberInfo(matchViewModel: MatchViewModel, userBean: UserBean, groupID: String, teamID: String) {
            matchViewModel.ensureLoggedIn()
            val info = V2TIMGroupMemberFullInfo()
            val map = mutableMapOf<String, ByteArray>()
            map["teamID"] = teamID.toByteArray()
            info.customInfo = map
            info.userID = userBean.uid.toString()
            V2TIMManager.getGroupManager().setGroupMemberInfo(
                groupID,
                info, NoOpCreateGroupCallback()
            )
        }

        /**
         * postValue lets this run from any thread, and observers receive the event on the main
         * thread. If several events are posted before that thread runs, only the latest is
         * delivered.
         */
        fun MatchViewModel.postEvent(
            showError: String? = null,
            didHi: String? = null,
            didBye: String? = null,
            matchSuccess: CreateGroupResultBean? = null
        ) {
            matchEvent.postValue(MatchEvent(showError, didHi, didBye, matchSuccess))
        }
    }

}
