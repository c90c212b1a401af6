/*
 * Follows an IM SDK group operation: success reloads that group's info through GroupViewModel,
 * while failure sets errorEvent to a UiState carrying false and the SDK description.
 */
package app.chat.ui

import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.groupdating.ui.chat.GroupViewModel
import com.tencent.imsdk.v2.V2TIMCallback

class GroupOperationCallback(
    val viewModel: GroupViewModel,
    val groupId: String
) : V2TIMCallback {
    override fun onError(code: Int, desc: String) {
        viewModel.errorEvent.value = BaseViewModel.UiState(false, desc, null)
    }

    override fun onSuccess() {
        viewModel.loadGroupInfo(groupId)
    }
}
