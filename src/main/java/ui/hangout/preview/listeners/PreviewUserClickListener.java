/*
 * Opens the profile screen of a member tapped in the hangout preview's user list. The tapped
 * position indexes the users list captured when the listener was built, and that user's uid is
 * passed to ProfileActivity with the fragment's context.
 */
package ui.hangout.preview.listeners;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.ui.hangout.preview.HangoutPreviewFragment;
import com.renvozo.groupdating.ui.profile.ProfileActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PreviewUserClickListener implements com.chad.library.adapter.base.listener.OnItemClickListener {
    public final List users;
    public final HangoutPreviewFragment fragment;

    public PreviewUserClickListener(List users, HangoutPreviewFragment fragment) {
        this.users = users;
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        List users = this.users;
        Fragment fragment = this.fragment;
        HangoutPreviewFragment.Companion companion = HangoutPreviewFragment.Companion;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(adapter, "$noName_0");
        Intrinsics.checkNotNullParameter(view, "$noName_1");
        // The position must stay in step with the adapter's rows: tapping the second row gives i =
        // 1 and users.get(1), and a list shorter than the adapter would throw
        // IndexOutOfBoundsException.
        UserBean user = (UserBean) users.get(i);
        // requireContext throws IllegalStateException if the fragment is no longer attached when
        // the tap arrives.
        Context requireContext = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        ProfileActivity.Companion.start(requireContext, user.getUid());
    }
}
