/*
 * Reacts to a new integer count from a LiveData by asking the match fragment to fetch matches, but
 * only when the list shows a single item of type 1.
 */
package app.match.callback;

import androidx.lifecycle.Observer;

import com.renvozo.groupdating.model.bean.TeamInfoBean;
import com.renvozo.groupdating.ui.match.MatchFragment;

import n.t.b.Intrinsics;

public final class MatchCountObserver implements Observer {
    public final MatchFragment fragment;

    public MatchCountObserver(MatchFragment matchFragment) {
        this.fragment = matchFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        MatchFragment matchFragment = this.fragment;
        Integer num = (Integer) obj;
        MatchFragment.Companion companion = MatchFragment.companion;
        Intrinsics.e(matchFragment, "this$0");
        // A null count fails this check and throws before num.intValue() is reached.
        Intrinsics.d(num, "it");
        // For example, count 2 with one item of type 1 fetches; count 0, or two items in the
        // adapter, does nothing.
        if (num.intValue() > 0 && matchFragment.getAdapter().getData().size() == 1
                && ((TeamInfoBean) matchFragment.getAdapter().getData().get(0)).getItemType() == 1) {
            matchFragment.fetchMatches();
        }
    }
}
