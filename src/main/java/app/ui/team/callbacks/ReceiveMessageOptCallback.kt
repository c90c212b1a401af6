/*
 * After the IM call succeeds, sets receive-message option 0 on the group for the bean's team id,
 * not the returned group id; errors are ignored.
 */
package app.ui.team.callbacks

import com.renvozo.groupdating.model.bean.TeamInfoBean
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback

class ReceiveMessageOptCallback(private val bean: TeamInfoBean) : V2TIMValueCallback<String> {
    override fun onSuccess(groupID: String?) {
        V2TIMManager.getGroupManager().setReceiveMessageOpt(bean.teamId.toString(), 0, null)
    }

    override fun onError(code: Int, desc: String?) {
        // Do nothing
    }
}
