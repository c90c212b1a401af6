/*
 * Opens the profile of a teammate tapped in the avatar row. The adapter position is used as an
 * index into the team's user list.
 */
package app.ui.profile.dialog;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.renvozo.groupdating.model.bean.TeamInfoBean;
import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.ui.profile.ProfileActivity;

import java.util.List;

public final class TeammateClickListener implements OnItemClickListener {

    public final TeamInfoBean teamInfo;
    public final ProfileActivity activity;

    public TeammateClickListener(TeamInfoBean teamInfo, ProfileActivity activity) {
        this.teamInfo = teamInfo;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
        // The list is read at click time from the shared teamInfo. A null list makes the tap do
        // nothing.
        List<UserBean> userList = teamInfo.getUserList();
        if (userList != null) {
            // This relies on the adapter positions matching the list order. A position outside the
            // list would throw here.
            UserBean user = userList.get(position);
            ProfileActivity.Companion.start(activity, user.getUid());
        }
    }
}
