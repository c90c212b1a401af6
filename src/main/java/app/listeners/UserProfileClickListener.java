/*
 * Opens a user's profile screen when their card is tapped. It captures the card adapter and the
 * user, and starts ProfileActivity through its launcher. It passes the adapter's context and the
 * user's uid.
 */
package app.listeners;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvozo.groupdating.adapter.UserCardAdapter;
import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.ui.profile.ProfileActivity;

import n.t.b.o_2;

public final class UserProfileClickListener implements View.OnClickListener {
    public final UserCardAdapter adapter;
    public final UserBean item;

    public UserProfileClickListener(UserCardAdapter userCardAdapter, UserBean userBean) {
        this.adapter = userCardAdapter;
        this.item = userBean;
    }

    @Override
    public final void onClick(View view) {
        BaseQuickAdapter quickAdapter = this.adapter;
        UserBean userBean = this.item;
        int defaultViewType = UserCardAdapter.DEFAULT_VIEW_TYPE;
        o_2.e(quickAdapter, "this$0");
        o_2.e(userBean, "$item");
        // Only the uid goes to the profile screen, so the profile is identified by uid alone, not
        // by the rest of the card's UserBean.
        ProfileActivity.launcher.start(quickAdapter.getContext(), userBean.getUid());
    }
}
