/*
 * Shows the signed-in user's team screen. Each onStart asks the team view model for that user's
 * team and the user view model for the user's own record, while initListener subscribes observer
 * objects, each built around this activity, to the view models' live data. showTeamInfo switches
 * between the no-team panel and the team panel. For a team, it wires the avatar row, the leave or
 * disband action, code copying, the message switch and description editing. Copying the code opens
 * a tip dialog whose dismiss callback leads to a notification permission check.
 */
package com.renvozo.groupdating.ui.team

import android.content.Context
import android.content.Intent
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.NotificationUtils
import com.renvozo.groupdating.R
import com.renvozo.groupdating.adapter.TeammateAvatarAdapter
import com.renvozo.groupdating.databinding.ActivityTeamInfoBinding
import com.renvozo.groupdating.libcore.base.BaseVMActivity
import com.renvozo.groupdating.libcore.teemo.TeemoUtil
import com.renvozo.groupdating.model.bean.HangoutBean
import com.renvozo.groupdating.model.bean.TeamInfoBean
import com.renvozo.groupdating.model.bean.UserBean
import com.renvozo.groupdating.ui.chat.GroupViewModel
import com.renvozo.groupdating.ui.hangout.preview.HangoutOwnerPreviewActivity
import com.renvozo.groupdating.ui.hangout.template.HangoutTemplateActivity
import com.renvozo.groupdating.ui.profile.UserViewModel
import com.renvozo.groupdating.widget.dialog.CommonCenterDialog
import com.renvozo.groupdating.widget.dialog.CommonInputDialog
import com.renvozo.groupdating.widget.dialog.CommonTipDialog
import app.clipboard.ClipboardUtils
import app.dialog.listener.ConfirmCallback
import app.dialog.listener.DismissCallback
import app.download.permission.UserInfo
import app.core.common.account.share.wechat.WeChatShareHelper
import app.ui.team.callbacks.FinishTitleBarListener
import app.ui.team.callbacks.GroupInfoObserver
import app.ui.team.callbacks.HangoutObserver
import app.ui.team.callbacks.TeamChatObserver
import app.ui.team.callbacks.TeamCreateObserver
import app.ui.team.callbacks.TeamEventObserver
import app.ui.team.callbacks.TeamInfoBeanObserver
import app.ui.team.callbacks.TeammateClickListener
import app.ui.team.callbacks.TeammateLongClickListener
import app.ui.team.callbacks.TeamRecvOptListener
import app.ui.team.callbacks.TopActivityPermissionCallback
import app.utils.ResUtils
import com.renvozo.groupdating.libcore.ext.clickWithTrigger as onClick
import org.koin.androidx.viewmodel.ext.android.viewModel

class TeamInfoActivity :
    BaseVMActivity<ActivityTeamInfoBinding>(R.layout.activity_team_info) {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TeamInfoActivity::class.java))
        }
    }

    override fun initData() {
    }

    val teamViewModel: TeamViewModel by viewModel()

    val userViewModel: UserViewModel by viewModel()

    val groupViewModel: GroupViewModel by viewModel()

    /**
     * Runs on every return to the foreground, so team and user data are requested again each time,
     * not only on first creation.
     */
    override fun onStart() {
        super.onStart()
        teamViewModel.getTeamInfo(null, UserInfo.getUserId(), true)
        userViewModel.getUserSelf()
    }

    override fun initView() {
        binding.tbBar.setOnTitleBarListener(FinishTitleBarListener(this))
        // A true create result is posted before the create request is sent with an empty string
        // argument.
        binding.llNoTeam.btnCreate.onClick {
            teamViewModel.postCreateTeamResult(true)
            teamViewModel.createTeam("")
        }
        binding.llNoTeam.btnJoin.onClick {
            TeamCodeInputDialog().show(supportFragmentManager, "")
        }
    }

    override fun initListener() {
        teamViewModel.teamInfoLiveData.observe(this, TeamInfoBeanObserver(this))
        teamViewModel.createTeamResult.observe(this, TeamCreateObserver(this))
        teamViewModel.joinTeamResult.observe(this, TeamChatObserver(this))
        teamViewModel.groupActionEvent.observe(this, TeamEventObserver(this))
        groupViewModel.groupInfo.observe(this, GroupInfoObserver(this))
        userViewModel.userLiveData.observe(this, HangoutObserver(this))
    }

    fun openHangoutPreview(user: UserBean, hangoutData: HangoutBean) {
        // Requires teamInfoLiveData to already hold a value; if it is still empty, the !! throws
        // NullPointerException before the preview opens.
        val teamInfoBean: TeamInfoBean = teamViewModel.teamInfoLiveData.value!!
        HangoutOwnerPreviewActivity.start(this, user.uid, teamInfoBean, hangoutData)
    }

    fun openHangoutTemplate(user: UserBean) {
        HangoutTemplateActivity.start(this, user)
    }

    fun showTeamInfo(teamInfoBean: TeamInfoBean?) {
        if (teamInfoBean == null) {
            binding.llNoTeam.root.isVisible = true
            binding.clHasTeam.isVisible = false
        } else {
            binding.llNoTeam.root.isVisible = false
            binding.clHasTeam.isVisible = true
            // The user is leader only when leaderUid is non-null and equals the signed-in user id.
            // A null leaderUid, or a different one, makes takeIf yield null and so false.
            val isLeader: Boolean = teamInfoBean.leaderUid?.takeIf { it == UserInfo.getUserId() } != null
            val userList =
                ArrayList<UserBean>()
            // With a null member list the row stays empty and gets no extra slot. With 3 members
            // it holds 4 items, the last being the placeholder. With 4 or more members no
            // placeholder is added.
            teamInfoBean.userList?.let { memberList ->
                userList.addAll(memberList)
                // Extra slot (uid -1) while the team has fewer than 4 members
                if (memberList.size < 4) {
                    userList.add(UserBean(-1L))
                }
            }
            val teammateAvatarAdapter =
                TeammateAvatarAdapter(
                    userList
                )
            binding.rvTeammateAvatar.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            binding.rvTeammateAvatar.adapter = teammateAvatarAdapter
            // Only leaders get the long-click handler. Both handlers receive the same userList
            // instance that the adapter displays, placeholder included.
            if (isLeader) {
                teammateAvatarAdapter.setOnItemLongClickListener(
                    TeammateLongClickListener(
                        userList, this, teammateAvatarAdapter
                    )
                )
            }
            teammateAvatarAdapter.setOnItemClickListener(TeammateClickListener(userList, this))
            binding.tvTeamIntroduce.text = teamInfoBean.desc
            binding.tvTeamIntegralCode.text = teamInfoBean.code
            // The same flag drives the button text here and the dialog texts below, so the two
            // always match the role computed for this teamInfoBean.
            binding.tvExitCurrentTeam.text =
                if (isLeader) ResUtils.getString(R.string.team_break_current_team) else ResUtils.getString(
                    R.string.team_exit_current_team
                )
            // isLeader and teamInfoBean are captured when this view is bound. The dialog reflects
            // the role as of the latest showTeamInfo call, not a later change.
            binding.tvExitCurrentTeam.onClick {
                val title: String
                val subtitle: String
                val btnRight: String
                val btnLeft: String
                if (isLeader) {
                    title = ResUtils.getString(R.string.team_confirm_break_team)
                    subtitle = ResUtils.getString(R.string.team_break_team_des)
                    btnRight = ResUtils.getString(R.string.team_break_team)
                    btnLeft = ResUtils.getString(R.string.base_cancel)
                } else {
                    title = ResUtils.getString(R.string.team_confirm_exit_team)
                    subtitle = ResUtils.getString(R.string.team_exit_team_des)
                    btnRight = ResUtils.getString(R.string.team_exit_team)
                    btnLeft = ResUtils.getString(R.string.base_cancel)
                }
                val dialog = CommonCenterDialog.create(title, subtitle, btnRight, btnLeft)
                dialog.listener = object : ConfirmCallback {
                    override fun onConfirm(text: String?) {
                        // Confirming passes the user's own id to manageTeam and then reports the
                        // exit through TeemoUtil. A null teamId reaches TeemoUtil as the text
                        // "null", since toString on a null receiver returns that.
                        teamViewModel.manageTeam(UserInfo.getUserId())
                        TeemoUtil.exitTeam(teamInfoBean.teamId.toString(), isLeader)
                    }
                }
                dialog.show(supportFragmentManager, "")
            }
            // The copy button and the explanation view both route to copyTeamCode, so they behave
            // identically.
            binding.tvCopyCode.onClick {
                copyTeamCode()
            }
            binding.copyEntryExpl.onClick {
                copyTeamCode()
            }
            binding.messageSwitch.setOnCheckedChangeListener(TeamRecvOptListener(teamInfoBean, this))
            binding.switchDesc.onClick {
                val dialog = CommonInputDialog.create("输入队伍目的", 14, true)
                dialog.listener = object : ConfirmCallback {
                    // A null result from the input dialog is sent as an empty description, because
                    // of orEmpty.
                    override fun onConfirm(text: String?) {
                        teamViewModel.editTeamInfo(des = text.orEmpty())
                    }
                }
                dialog.show(supportFragmentManager, "")
            }
            // Group info loads only when teamId is present. The id is parsed and turned back into
            // text, so "0123" becomes 123 and is sent as "123". A non-numeric id makes toLong
            // throw NumberFormatException.
            teamInfoBean.teamId?.toLong()?.let { gid ->
                groupViewModel.loadGroupInfo(gid.toString())
            }
        }
    }

    fun copyTeamCode() {
        // Reads teamViewModel.teamInfo rather than teamInfoLiveData. When it is null, nothing is
        // copied and no dialog appears.
        teamViewModel.teamInfo?.let { teamInfoBean ->
            val text = "在不方 App 组建了一个队伍 ${teamInfoBean.code} ，来 download.example 下载后加入我的队伍吧"
            // The whole message, with the team code embedded, goes to the clipboard before the
            // dialog shows it.
            ClipboardUtils.copyToClipboard(text)
            val dialog = CommonTipDialog.create("组队信息已复制", text, null, "分享到微信")
            dialog.listener = object : ConfirmCallback {
                override fun onConfirm(text: String?) {
                    WeChatShareHelper.share(this@TeamInfoActivity)
                }
            }
            // Whenever this dialog's dismiss callback fires, the notification check runs, so a
            // prompt may follow the copy dialog.
            dialog.pendingDialog = object : DismissCallback {
                override fun dismiss() {
                    checkNotifyPermission()
                }
            }
            dialog.show(supportFragmentManager, "")
        }
    }

    private fun checkNotifyPermission() {
        // A second dialog is shown only when notifications are disabled; otherwise the method does
        // nothing.
        if (!NotificationUtils.areNotificationsEnabled()) {
            val dialog = CommonTipDialog.create(
                "你还未开启消息推送",
                "可能会错过其他人的消息",
                R.drawable.img_permission_push,
                "去开启"
            )
            // Confirmation is handled by TopActivityPermissionCallback, which is created here
            // without a reference to this activity.
            dialog.listener = TopActivityPermissionCallback()
            dialog.show(supportFragmentManager, "")
        }
    }

}
