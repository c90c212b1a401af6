package app.base.common.ui.popup

import com.renvozo.manhattan.ui.community.ChannelSelectorPopup
import com.renvozo.manhattan.ui.community.CommunityFragment

/** The channel popup shown: its grids get the loaded channels, with the tab's channel marked, and the arrow points up. */
class ChannelPopupCallback(private val fragment: CommunityFragment, private val popup: ChannelSelectorPopup) :
    ChannelPopupDismissListener(fragment) {
    override fun onShowing() {
        super.onShowing()
        popup.setChannels(fragment.viewModel.channels, fragment.viewModel.getSelectedChannel())
    }
}
