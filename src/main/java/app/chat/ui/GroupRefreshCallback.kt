/*
 * Once the IM SDK call succeeds, quitGroup2 is called on GroupViewModel for this group id; errors
 * are ignored.
 */
package app.chat.ui

import com.renvozo.groupdating.ui.chat.GroupViewModel
import com.tencent.imsdk.v2.V2TIMCallback

class GroupRefreshCallback(
    val viewModel: GroupViewModel,
    private val groupId: String
) : V2TIMCallback {
    override fun onSuccess() {
        viewModel.quitGroup2(groupId)
    }

    override fun onError(code: Int, desc: String) {
    }
}
