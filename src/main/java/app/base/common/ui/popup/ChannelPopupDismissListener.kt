/*
 * Swaps the remembered channel tab's right-hand drawable for an up arrow each time the popup
 * starts showing, and does nothing when the fragment holds no tab view; subclasses call super to
 * keep this.
 */
package app.base.common.ui.popup

import com.blankj.utilcode.util.ResourceUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.ui.community.CommunityFragment
import razerdp.basepopup.BasePopupWindow

/** The channel popup shown: the channel tab's arrow points up. */
open class ChannelPopupDismissListener(private val fragment: CommunityFragment) : BasePopupWindow.OnPopupWindowShowListener {
    override fun onShowing() {
        fragment.lastTitleView?.setCompoundDrawablesWithIntrinsicBounds(
            null, null, ResourceUtils.getDrawable(R.drawable.ic_basic_arrow_to_up), null
        )
    }
}
