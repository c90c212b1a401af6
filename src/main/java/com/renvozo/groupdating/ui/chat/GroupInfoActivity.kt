/*
 * Group details screen. initData loads the group info and requests the member list for the id
 * passed in the intent. initListener binds observers that render the info and members, report
 * action results and toast errors. groupViewModel is public so the exit and rename callbacks can
 * reach it.
 */
package com.renvozo.groupdating.ui.chat

import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.ActivityGroupInfoBinding
import com.renvozo.groupdating.libcore.base.BaseVMActivity
import com.tencent.imsdk.v2.V2TIMManager
import app.chat.ui.ErrorToastObserver
import app.chat.ui.GroupActionResultObserver
import app.chat.ui.GroupInfoObserver
import app.chat.ui.GroupInfoTitleBarListener
import app.chat.ui.GroupMemberInfoCallback
import app.chat.ui.MemberListObserver
import org.koin.androidx.viewmodel.ext.android.viewModel

class GroupInfoActivity : BaseVMActivity<ActivityGroupInfoBinding>(R.layout.activity_group_info) {

    val groupViewModel: GroupViewModel by viewModel()

    override fun initData() {
        val groupId = intent.getStringExtra("intent_key_group_id")
        // Without the group id extra, nothing is loaded. ensureLoggedIn runs before the member
        // list request, the same order the rename and exit callbacks use.
        groupId?.let {
            groupViewModel.apply {
                loadGroupInfo(it)
                ensureLoggedIn()
                V2TIMManager.getGroupManager().getGroupMemberList(it, 0, 0, GroupMemberInfoCallback(this))
            }
        }
    }

    override fun initListener() {
        groupViewModel.apply {
            groupInfo.observe(this@GroupInfoActivity, GroupInfoObserver(this@GroupInfoActivity))
            memberInfo.observe(this@GroupInfoActivity, MemberListObserver(this@GroupInfoActivity))
            messageEvent.observe(this@GroupInfoActivity, GroupActionResultObserver(this@GroupInfoActivity))
            errorEvent.observe(this@GroupInfoActivity, ErrorToastObserver.INSTANCE)
        }
    }

    override fun initView() {
        binding.groupInfoTitleBar.setOnTitleBarListener(GroupInfoTitleBarListener(this))
    }

    companion object {
    }
}
