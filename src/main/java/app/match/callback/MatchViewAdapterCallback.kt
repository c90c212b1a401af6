/*
 * Forwards the match adapter's view-more request to the fragment, which runs fetchMatches().
 */
package app.match.callback

import com.renvozo.groupdating.adapter.MatchViewAdapter
import com.renvozo.groupdating.ui.match.MatchFragment

class MatchViewAdapterCallback(private val fragment: MatchFragment) : MatchViewAdapter.OnViewMoreListener {
    override fun onViewMore() {
        fragment.fetchMatches()
    }
}
