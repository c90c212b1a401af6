package app.base.common.ui.popup

import com.renvozo.manhattan.model.bean.ChannelBean
import com.renvozo.manhattan.ui.community.ChannelSelectorPopup
import com.renvozo.manhattan.ui.community.ChannelSubmitApplyNewDailog
import com.renvozo.manhattan.ui.community.CommunityFragment

/**
 * The channel tab's popup: a picked channel becomes the tab's channel; the apply entry opens the new-channel
 * application. The popup closes either way.
 */
class PopupSelectListener(private val fragment: CommunityFragment, private val popup: ChannelSelectorPopup) :
    ChannelSelectorPopup.ChannelSelectionListener {

    override fun onChannelSelected(channel: ChannelBean) {
        popup.dismiss()
        fragment.selectChannel(channel)
    }

    override fun onAddClicked() {
        popup.dismiss()
        ChannelSubmitApplyNewDailog().show(fragment.childFragmentManager, null)
    }
}
