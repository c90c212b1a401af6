/*
 * Handles the result of joining a team. On success it loads the IM group info, reports the join
 * through TeemoUtil, asks any open home screen to reload the user, and one second later closes
 * everything except the main screen. On failure it shows the error as a toast. Success and error
 * are checked separately, so a state carrying both runs both.
 */
package app.ui.team.callbacks;

import android.app.Activity;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ActivityUtils;
import com.renvozo.manhattan.libcore.base.BaseViewModel;
import com.renvozo.groupdating.libcore.teemo.TeemoUtil;
import com.renvozo.groupdating.model.bean.TeamInfoBean;
import com.renvozo.groupdating.ui.home.MainActivity;
import com.renvozo.groupdating.ui.team.TeamInfoActivity;

import app.clipboard.ToastUtils;

import kotlin.jvm.internal.Intrinsics;

public final class TeamChatObserver implements Observer<BaseViewModel.UiState<? extends TeamInfoBean>> {
    public final TeamInfoActivity activity;

    public TeamChatObserver(TeamInfoActivity teamInfoActivity) {
        this.activity = teamInfoActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(BaseViewModel.UiState<? extends TeamInfoBean> uiState) {
        TeamInfoActivity teamInfoActivity = this.activity;
        TeamInfoActivity.Companion companion = TeamInfoActivity.Companion;
        Intrinsics.checkNotNullParameter(teamInfoActivity, "this$0");
        TeamInfoBean teamInfoBean = (TeamInfoBean) uiState.showSuccess;
        if (teamInfoBean != null) {
            // The team id becomes the group id string; a null id becomes the text "null" through
            // String.valueOf.
            teamInfoActivity.getGroupViewModel().loadGroupInfo(String.valueOf(teamInfoBean.getTeamId()));
            TeemoUtil.INSTANCE.joinTeam(String.valueOf(teamInfoBean.getTeamId()), String.valueOf(teamInfoBean.getLeaderUid()), teamInfoBean.getCode());
            // The stored user carries the team's member count, which the balance screen reads. Home reloads it: this
            // screen closes a second later, and a request of its own would end with it.
            for (Activity home : ActivityUtils.getActivityList()) {
                // Only open MainActivity instances are asked to reload; with no home screen in the
                // stack, no reload happens.
                if (home instanceof MainActivity) {
                    ((MainActivity) home).getUserViewModel().getUserSelf();
                }
            }
            // BackToMainRunnable is posted on this screen's handler, so it runs one second after
            // the join succeeds.
            teamInfoActivity.getHandler().postDelayed(BackToMainRunnable.instance, 1000L);
        }
        String error = uiState.showError;
        if (error != null) {
            ToastUtils.show(error);
        }
    }
}
