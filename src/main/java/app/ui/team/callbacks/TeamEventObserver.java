/*
 * Applies one TeamActionState from the team view model to the team screen. Each field is checked
 * on its own, so one state can, in this fixed order, toast an error, toast a success and reload
 * the user, dismiss a group, quit a group and kick a member. Dismiss and quit both clear the shown
 * team first through showTeamInfo(null).
 */
package app.ui.team.callbacks;

import androidx.lifecycle.Observer;

import com.renvozo.groupdating.model.bean.KickGroupMemberBean;
import com.renvozo.groupdating.ui.chat.GroupViewModel;
import com.renvozo.groupdating.ui.team.TeamInfoActivity;
import com.renvozo.groupdating.ui.team.TeamViewModel;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import app.chat.ui.EmptyCallback;
import app.chat.ui.ListResultCallback;

import app.clipboard.ToastUtils;

import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class TeamEventObserver implements Observer<TeamViewModel.TeamActionState> {
    public final TeamInfoActivity activity;

    public TeamEventObserver(TeamInfoActivity teamInfoActivity) {
        this.activity = teamInfoActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(TeamViewModel.TeamActionState teamActionState) {
        TeamInfoActivity teamInfoActivity = this.activity;
        TeamViewModel.TeamActionState teamActionState2 = teamActionState;
        TeamInfoActivity.Companion companion = TeamInfoActivity.Companion;
        Intrinsics.checkNotNullParameter(teamInfoActivity, "this$0");
        String str = teamActionState2.getShowError();
        if (str != null) {
            ToastUtils.show(str);
        }
        String str2 = teamActionState2.getShowSuccess();
        // A success message triggers getUserSelf before the toast is shown.
        if (str2 != null) {
            teamInfoActivity.getUserViewModel().getUserSelf();
            ToastUtils.show(str2);
        }
        String str3 = teamActionState2.getDismissGroup();
        if (str3 != null) {
            teamInfoActivity.showTeamInfo(null);
            GroupViewModel groupViewModel = teamInfoActivity.getGroupViewModel();
            Objects.requireNonNull(groupViewModel);
            Intrinsics.checkNotNullParameter(str3, "groupId");
            // The conversation list is reloaded with a null callback before the group is dismissed
            // on the IM side, and EmptyCallback receives the dismiss result.
            ConversationManagerKit.getInstance().loadConversation(null);
            V2TIMManager.getInstance().dismissGroup(str3, new EmptyCallback());
        }
        String str4 = teamActionState2.getQuitGroup();
        if (str4 != null) {
            teamInfoActivity.showTeamInfo(null);
            // Quitting is delegated to quitGroup2 on the group view model instead of calling the
            // IM manager here.
            teamInfoActivity.getGroupViewModel().quitGroup2(str4);
        }
        KickGroupMemberBean kickGroupMemberBean = teamActionState2.getKickGroupMember();
        if (kickGroupMemberBean != null) {
            GroupViewModel groupViewModel2 = teamInfoActivity.getGroupViewModel();
            String groupId = kickGroupMemberBean.getGroupId();
            String userId = kickGroupMemberBean.getUserId();
            Objects.requireNonNull(groupViewModel2);
            Intrinsics.checkNotNullParameter(groupId, "groupId");
            Intrinsics.checkNotNullParameter(userId, "userId");
            // The kick targets one user wrapped in a one-item list, with an empty reason string;
            // ListResultCallback receives the outcome.
            V2TIMManager.getGroupManager().kickGroupMember(groupId, CollectionsKt.listOf(userId), "", new ListResultCallback());
        }
    }
}
