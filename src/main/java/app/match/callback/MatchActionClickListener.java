/*
 * Handles a tap on a match action button in MatchFragment by swiping the top card in code. Taps
 * are throttled through the fragment's shared timestamp and ignored when isAlone is true. When the
 * user has no pictures, the tap opens an upload-image dialog instead.
 */
package app.match.callback;

import android.view.View;

import com.renvozo.groupdating.databinding.FragmentMatchBinding;
import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.ui.match.MatchFragment;
import com.renvozo.groupdating.ui.profile.UploadImageDialog;

import java.util.Objects;

import com.blankj.utilcode.util.CollectionUtils;
import kotlin.jvm.internal.Intrinsics;
import swipeable.com.layoutmanager.touchelper.ItemTouchHelper;

public final class MatchActionClickListener implements View.OnClickListener {

    public final MatchFragment fragment;

    public MatchActionClickListener(MatchFragment matchFragment) {
        this.fragment = matchFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MatchFragment matchFragment = this.fragment;
        MatchFragment.Companion companion = MatchFragment.companion;
        Intrinsics.checkNotNullParameter(matchFragment, "this$0");
        // Ignore clicks less than 500 ms after the previous one
        if (System.currentTimeMillis() - matchFragment.timestamp < 500) {
            return;
        }
        // The timestamp is updated before the later checks, so even a tap that is then rejected
        // restarts the 500 ms window.
        matchFragment.timestamp = System.currentTimeMillis();
        if (matchFragment.isAlone()) {
            return;
        }
        UserBean userBean = matchFragment.getUserViewModel().userBean;
        // A missing user object is treated the same as an empty picture list: the dialog is shown
        // and no swipe happens.
        if (userBean == null || CollectionUtils.isEmpty(userBean.getPic())) {
            UploadImageDialog.Companion companion2 = UploadImageDialog.Companion;
            Objects.requireNonNull(companion2);
            new UploadImageDialog().show(matchFragment.getChildFragmentManager(), "");
            return;
        }
        matchFragment.showGreetingToast(false);
        ItemTouchHelper itemTouchHelper = matchFragment.itemTouchHelper;
        // A null helper skips the swipe silently, after the greeting toast has already been
        // requested.
        if (itemTouchHelper == null) {
            return;
        }
        // Passes the view holder at adapter position 0 with the value 4 to ItemTouchHelper.c. If
        // no holder exists at that position, the call receives null.
        itemTouchHelper.c(((FragmentMatchBinding) matchFragment.getBinding()).recyclerView.findViewHolderForAdapterPosition(0), 4);
    }
}
