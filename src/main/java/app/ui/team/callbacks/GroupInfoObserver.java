/*
 * Keeps the team screen's message switch in line with the IM group's receive option each time
 * group info arrives.
 */
package app.ui.team.callbacks;

import androidx.lifecycle.Observer;

import com.renvozo.groupdating.ui.team.TeamInfoActivity;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;

import kotlin.jvm.internal.Intrinsics;

public final class GroupInfoObserver implements Observer<V2TIMGroupInfoResult> {

    public final TeamInfoActivity activity;

    public GroupInfoObserver(TeamInfoActivity teamInfoActivity) {
        this.activity = teamInfoActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(V2TIMGroupInfoResult v2TIMGroupInfoResult) {
        TeamInfoActivity teamInfoActivity = activity;
        TeamInfoActivity.Companion companion = TeamInfoActivity.Companion;
        Intrinsics.checkNotNullParameter(teamInfoActivity, "this$0");
        // The result and its group info are read without further checks; any option other than 2,
        // such as 0 or 1, leaves the switch checked.
        Intrinsics.checkNotNullExpressionValue(v2TIMGroupInfoResult, "it");
        // Receive option 2 means messages are not received
        teamInfoActivity.getBinding().messageSwitch.setCheckedImmediatelyNoEvent(v2TIMGroupInfoResult.getGroupInfo().getRecvOpt() != 2);
    }
}
