/*
 * Sends the message switch state to the group view model as the receive setting for the team's
 * group whenever the switch changes.
 */
package app.ui.team.callbacks;

import android.widget.CompoundButton;

import com.renvozo.groupdating.model.bean.TeamInfoBean;
import com.renvozo.groupdating.ui.team.TeamInfoActivity;

import kotlin.jvm.internal.Intrinsics;

public final class TeamRecvOptListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Team bean captured when the listener is made; its id is read on each change.
     */
    public final TeamInfoBean bean;

    public final TeamInfoActivity activity;

    public TeamRecvOptListener(TeamInfoBean teamInfoBean, TeamInfoActivity teamInfoActivity) {
        this.bean = teamInfoBean;
        this.activity = teamInfoActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        TeamInfoBean teamInfoBean = bean;
        TeamInfoActivity teamInfoActivity = activity;
        TeamInfoActivity.Companion companion = TeamInfoActivity.Companion;
        Intrinsics.checkNotNullParameter(teamInfoBean, "$this_run");
        Intrinsics.checkNotNullParameter(teamInfoActivity, "this$0");
        Number teamId = teamInfoBean.getTeamId();
        // Without a team id nothing is sent, although the switch keeps its new position; for
        // example, id 7 with the switch on sends ("7", true).
        if (teamId != null) {
            teamInfoActivity.getGroupViewModel().setMessageReceive(String.valueOf(teamId.longValue()), z);
        }
    }
}
