/*
 * Handles the upload click on the match screen when the fragment is not in its alone state. With a
 * loaded user whose picture list passes the h.a check, it shows the greeting toast and hands the
 * card at position 0 to the touch helper; otherwise it opens the image upload dialog.
 */
package app.match.callback;

import android.view.View;

import com.renvozo.groupdating.databinding.FragmentMatchBinding;
import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.ui.match.MatchFragment;
import com.renvozo.groupdating.ui.profile.UploadImageDialog;

import n.t.b.Intrinsics;
import swipeable.com.layoutmanager.touchelper.ItemTouchHelper;

public final class MatchUploadClickListener implements View.OnClickListener {
    public final MatchFragment fragment;

    public MatchUploadClickListener(MatchFragment matchFragment) {
        this.fragment = matchFragment;
    }

    @Override
    public final void onClick(View view) {
        MatchFragment matchFragment = this.fragment;
        MatchFragment.Companion companion = MatchFragment.companion;
        Intrinsics.e(matchFragment, "this$0");
        // Ignore clicks within 500 ms of the previous one.
        if (System.currentTimeMillis() - matchFragment.timestamp >= 500) {
            // The timestamp is stored only after the 500 ms check passes, and the same field is
            // shared with the like button's listener.
            matchFragment.timestamp = System.currentTimeMillis();
            // In the alone state this listener does nothing at all, not even open the upload
            // dialog.
            if (!matchFragment.isAlone()) {
                UserBean userBean = matchFragment.getUserViewModel().user;
                // The else branch covers both a user that has not loaded yet and one whose picture
                // list makes h.a return true, so both cases lead to the upload dialog.
                if (userBean != null && !i.g.a.a.h.a(userBean.getPic())) {
                    // The toast is shown before the touch helper call and even when
                    // itemTouchHelper is still null.
                    matchFragment.showGreetingToast(true);
                    ItemTouchHelper itemTouchHelper = matchFragment.itemTouchHelper;
                    if (itemTouchHelper != null) {
                        itemTouchHelper.c(((FragmentMatchBinding) matchFragment.getBinding()).recyclerView.findViewHolderForAdapterPosition(0), 8);
                    }
                } else {
                    // No photo yet: ask the user to upload one.
                    UploadImageDialog.Companion companion2 = UploadImageDialog.Companion;
                    // A new dialog is built on every qualifying click, so quick clicks spaced more
                    // than 500 ms apart can stack several dialogs.
                    new UploadImageDialog().show(matchFragment.getChildFragmentManager(), "");
                }
            }
        }
    }
}
