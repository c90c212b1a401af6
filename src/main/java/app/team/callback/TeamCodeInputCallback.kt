/*
 * Ignores the input text and shows a new TeamCodeInputDialog on the activity's fragment manager
 * with an empty tag.
 */
package app.team.callback

import app.dialog.listener.InputCallback
import com.renvozo.groupdating.ui.home.MainActivity
import com.renvozo.groupdating.ui.team.TeamCodeInputDialog

class TeamCodeInputCallback(private val activity: MainActivity) : InputCallback {
    override fun onInput(tip: String?) {
        TeamCodeInputDialog().show(activity.supportFragmentManager, "")
    }
}
