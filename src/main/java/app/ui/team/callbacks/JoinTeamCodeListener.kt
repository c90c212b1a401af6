/*
 * Sends a join request with the code only once every digit is filled in; partial edits do nothing.
 */
package app.ui.team.callbacks

import com.renvozo.groupdating.ui.team.TeamCodeInputDialog
import com.renvozo.groupdating.widget.CodeEditText

class JoinTeamCodeListener(private val dialog: TeamCodeInputDialog) : CodeEditText.TextChangeListener {
    override fun onCodeChanged(pwd: String) {
        // Do nothing
    }

    override fun onCodeFilled(pwd: String) {
        dialog.teamViewModel.joinTeam(pwd)
    }
}
