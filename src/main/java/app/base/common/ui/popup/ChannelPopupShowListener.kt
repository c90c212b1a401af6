/*
 * Puts the down arrow back as the remembered channel tab's right-hand drawable when the popup is
 * dismissed, undoing the showing listener's up arrow; a null tab view skips it.
 */
package app.base.common.ui.popup

import com.blankj.utilcode.util.ResourceUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.ui.community.CommunityFragment
import razerdp.basepopup.BasePopupWindow

/** The channel popup closed: the channel tab's arrow points down again. */
class ChannelPopupShowListener(private val fragment: CommunityFragment) : BasePopupWindow.OnDismissListener() {
    override fun onDismiss() {
        fragment.lastTitleView?.setCompoundDrawablesWithIntrinsicBounds(
            null, null, ResourceUtils.getDrawable(R.drawable.ic_basic_arrow_to_down), null
        )
    }
}
