/*
 * Handles taps on the teammate avatar list: a real teammate opens their profile, and the
 * placeholder entry with uid -1 copies the team code.
 */
package app.ui.team.callbacks;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.ui.profile.ProfileActivity;
import com.renvozo.groupdating.ui.team.TeamInfoActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TeammateClickListener implements OnItemClickListener {

    /**
     * Entries the tap position indexes into; they must be in the order the adapter shows them, or
     * a tap opens the wrong profile.
     */
    public final List list;

    public final TeamInfoActivity activity;

    public TeammateClickListener(List list, TeamInfoActivity teamInfoActivity) {
        this.list = list;
        this.activity = teamInfoActivity;
    }

    @Override // com.chad.library.adapter.base.listener.OnItemClickListener
    public final void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
        List list2 = list;
        TeamInfoActivity teamInfoActivity = activity;
        TeamInfoActivity.Companion companion = TeamInfoActivity.Companion;
        Intrinsics.checkNotNullParameter(list2, "$list");
        Intrinsics.checkNotNullParameter(teamInfoActivity, "this$0");
        Intrinsics.checkNotNullParameter(baseQuickAdapter, "$noName_0");
        Intrinsics.checkNotNullParameter(view, "$noName_1");
        // The raw list element is cast to UserBean, so a position outside the list or an element
        // of another type throws.
        UserBean userBean = (UserBean) list2.get(position);
        // A uid of -1 marks the placeholder entry
        if (userBean.getUid() != -1) {
            ProfileActivity.Companion.start(teamInfoActivity, userBean.getUid());
        } else {
            teamInfoActivity.copyTeamCode();
        }
    }
}
