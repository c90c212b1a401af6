/*
 * Serves as a click action for a text view and opens the team info screen with the fragment's
 * context.
 */
package com.renvozo.groupdating.ui.match

import android.widget.TextView
import com.renvozo.groupdating.ui.team.TeamInfoActivity

class OpenTeamInfoAction(private val fragment: MatchFragment) : (@JvmSuppressWildcards TextView) -> Unit {
    override fun invoke(view: TextView) {
        TeamInfoActivity.start(fragment.requireContext())
    }
}
