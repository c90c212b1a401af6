/*
 * Handles the IM group-creation result for a match. On success it records the members of both
 * teams, posts a match-success event with chat info, pictures and result bean, sets the group's
 * receive option and sends a "Hi~" greeting. On error it only posts the didHi event. Every group
 * id used comes from matchResult.groupId, not from the id the SDK passes in.
 */
package app.match.callback

import app.logging.core.Logger
import com.renvozo.groupdating.model.bean.CreateGroupResultBean
import com.renvozo.groupdating.model.bean.MatchResultBean
import com.renvozo.groupdating.ui.match.MatchViewModel
import com.renvozo.groupdating.ui.match.MatchViewModel.Companion.postEvent
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

class CreateGroupCallback(
    private val model: MatchViewModel,
    private val matchResult: MatchResultBean,
    private val groupName: String,
    private val picList: ArrayList<String>,
    private val resultBean: MatchResultBean
) :
    V2TIMValueCallback<String> {
    override fun onSuccess(groupID: String?) {
        Logger.error("Create IM group success: $groupID")
        // Throws if myTeam is null, and a null user list is skipped. This team's members are
        // tagged "1", the other team's "2".
        matchResult.myTeam!!.userList?.forEach { user ->
            MatchViewModel.setMemberInfo(
                model,
                user,
                matchResult.groupId.toString(),
                "1"
            )
        }
        matchResult.otherTeam!!.userList?.forEach { user ->
            MatchViewModel.setMemberInfo(
                model,
                user,
                matchResult.groupId.toString(),
                "2"
            )
        }
        val data = CreateGroupResultBean()
        data.chatInfo = ChatInfo().apply {
            type = 2
            id = matchResult.groupId.toString()
            chatName = groupName
        }
        data.picList = picList
        data.matchResultBean = resultBean
        // Posted before the IM calls below, whose null callbacks leave their failures unreported.
        model.postEvent(matchSuccess = data)
        V2TIMManager.getGroupManager().setReceiveMessageOpt(
            matchResult.groupId.toString(),
            0,
            null
        )
        V2TIMManager.getInstance().sendGroupTextMessage(
            "Hi~",
            matchResult.groupId.toString(),
            1,
            null
        )
    }

    override fun onError(code: Int, desc: String?) {
        Logger.error("Create IM group error: code = $code, desc = $desc")
        model.postEvent(didHi = "didHi")
    }
}
