/*
 * Closes the team code input dialog on the title bar's left click, even after its state has been
 * saved.
 */
package app.ui.team.callbacks

import com.renvozo.groupdating.ui.team.TeamCodeInputDialog
import com.renvozo.groupdating.widget.CommonTitleBar

class DismissTitleBarListener(private val dialog: TeamCodeInputDialog) : CommonTitleBar.TitleBarListener() {

    override fun onLeftClick() {
        dialog.dismissAllowingStateLoss()
    }
}
