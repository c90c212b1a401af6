/*
 * Keeps GroupViewModel in step with a group member query: the whole result is posted to memberInfo
 * and the members list is cleared, then refilled with the returned members. Null results and
 * errors are ignored.
 */
package app.chat.ui

import com.renvozo.groupdating.ui.chat.GroupViewModel
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult
import com.tencent.imsdk.v2.V2TIMValueCallback

class GroupMemberInfoCallback(private val viewModel: GroupViewModel) :
    V2TIMValueCallback<V2TIMGroupMemberInfoResult?> {
    override fun onSuccess(v2TIMGroupMemberInfoResult: V2TIMGroupMemberInfoResult?) {
        v2TIMGroupMemberInfoResult?.let {
            viewModel.memberInfo.postValue(it)
            //添加群成员列表
            viewModel.members.clear()
            viewModel.members.addAll(it.getMemberInfoList())
        }
    }

    override fun onError(code: Int, desc: String?) {}
}
