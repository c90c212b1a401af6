/*
 * Handles the like button on the match screen, passing the card at adapter position 0 to the item
 * touch helper when the fragment is in its alone state.
 */
package app.match.callback;

import android.view.View;

import com.renvozo.groupdating.databinding.FragmentMatchBinding;
import com.renvozo.groupdating.ui.match.MatchFragment;

import n.t.b.Intrinsics;
import swipeable.com.layoutmanager.touchelper.ItemTouchHelper;

public final class MatchLikeClickListener implements View.OnClickListener {
    public final MatchFragment fragment;

    public MatchLikeClickListener(MatchFragment matchFragment) {
        this.fragment = matchFragment;
    }

    @Override
    public final void onClick(View view) {
        MatchFragment matchFragment = this.fragment;
        MatchFragment.Companion companion = MatchFragment.companion;
        Intrinsics.e(matchFragment, "this$0");
        // Ignore clicks within 500 ms of the previous one.
        if (System.currentTimeMillis() - matchFragment.timestamp >= 500) {
            // The timestamp lives on the fragment and is also read and written by
            // MatchUploadClickListener, so a click on either button blocks both for 500 ms.
            matchFragment.timestamp = System.currentTimeMillis();
            // This listener acts only when isAlone() is true and the upload listener only when it
            // is false, so for a given fragment state at most one of them does anything.
            if (matchFragment.isAlone()) {
                ItemTouchHelper itemTouchHelper = matchFragment.itemTouchHelper;
                if (itemTouchHelper != null) {
                    // If no view holder is bound at position 0, findViewHolderForAdapterPosition
                    // returns null and that null is what reaches the touch helper.
                    itemTouchHelper.c(((FragmentMatchBinding) matchFragment.getBinding()).recyclerView.findViewHolderForAdapterPosition(0), 8);
                }
            }
        }
    }
}
