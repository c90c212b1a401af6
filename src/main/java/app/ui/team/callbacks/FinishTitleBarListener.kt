/*
 * Finishes the team info activity when the title bar's left button is clicked.
 */
package app.ui.team.callbacks

import com.renvozo.groupdating.ui.team.TeamInfoActivity
import com.renvozo.groupdating.widget.CommonTitleBar

class FinishTitleBarListener(private val activity: TeamInfoActivity) : CommonTitleBar.TitleBarListener() {
    override fun onLeftClick() {
        activity.finish()
    }
}
