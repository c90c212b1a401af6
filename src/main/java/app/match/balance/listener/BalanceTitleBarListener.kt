/*
 * Closes the balance activity when the title bar's left button is clicked; no other title bar
 * action is overridden.
 */
package app.match.balance.listener

import com.renvozo.groupdating.ui.match.balance.MatchBalanceActivity
import com.renvozo.groupdating.widget.CommonTitleBar

class BalanceTitleBarListener(
    private val activity: MatchBalanceActivity
) :
    CommonTitleBar.TitleBarListener() {

    override fun onLeftClick() {
        activity.finish()
    }

}
