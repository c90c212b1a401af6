/*
 * When the user confirms, opens the team chat through MatchFragment with the fragment and tag
 * given at construction, ignoring the confirmed text.
 */
package app.match.callback

import app.dialog.listener.ConfirmCallback
import com.renvozo.groupdating.ui.match.MatchFragment

class MatchFragmentCallback(
    private val fragment: MatchFragment,
    private val tag: String
) : ConfirmCallback {
    override fun onConfirm(holder: String?) {
        MatchFragment.openTeamChat(
            fragment, tag
        )
    }
}
