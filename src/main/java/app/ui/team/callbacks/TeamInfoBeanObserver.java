/*
 * Forwards every team info value to showTeamInfo on the team screen, null included, which is the
 * same call the dismiss and quit paths in TeamEventObserver use to clear the team.
 */
package app.ui.team.callbacks;

import androidx.lifecycle.Observer;

import com.renvozo.groupdating.model.bean.TeamInfoBean;
import com.renvozo.groupdating.ui.team.TeamInfoActivity;

import kotlin.jvm.internal.Intrinsics;

public final class TeamInfoBeanObserver implements Observer<TeamInfoBean> {

    public final TeamInfoActivity activity;

    public TeamInfoBeanObserver(TeamInfoActivity teamInfoActivity) {
        this.activity = teamInfoActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(TeamInfoBean teamInfoBean) {
        TeamInfoActivity teamInfoActivity = activity;
        TeamInfoActivity.Companion companion = TeamInfoActivity.Companion;
        Intrinsics.checkNotNullParameter(teamInfoActivity, "this$0");
        teamInfoActivity.showTeamInfo(teamInfoBean);
    }
}
