/*
 * Reacts to the result of joining a team. On success it reloads the user's own data, joins the
 * team's group by team id and reports the join; on error it shows a toast.
 */
package app.team.callback;

import androidx.lifecycle.Observer;

import com.renvozo.manhattan.libcore.base.BaseViewModel;
import com.renvozo.groupdating.libcore.teemo.TeemoUtil;
import com.renvozo.groupdating.model.bean.TeamInfoBean;
import com.renvozo.groupdating.ui.home.MainActivity;

import app.clipboard.ToastUtils;
import kotlin.jvm.internal.Intrinsics;

public final class TeamJoinObserver implements Observer {
    public final MainActivity activity;

    public TeamJoinObserver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        MainActivity mainActivity = this.activity;
        BaseViewModel.UiState uiState = (BaseViewModel.UiState) obj;
        MainActivity.Companion launcher = MainActivity.Companion;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        TeamInfoBean teamInfoBean = (TeamInfoBean) uiState.showSuccess;
        if (teamInfoBean != null) {
            // The user's own data is reloaded before the group join, so the user view model can
            // pick up the new team.
            mainActivity.getUserViewModel().getUserSelf();
            mainActivity.groupViewModel.getValue().joinGroup2(String.valueOf(teamInfoBean.getTeamId()));
            // String.valueOf turns a null team id or leader uid into the text "null" instead of
            // skipping the report.
            TeemoUtil.INSTANCE.joinTeam(String.valueOf(teamInfoBean.getTeamId()), String.valueOf(teamInfoBean.getLeaderUid()), teamInfoBean.getCode());
        }
        // The error is checked separately, so a state that carries both a team and an error runs
        // the join and also shows the toast.
        String str = uiState.showError;
        if (str != null) {
            ToastUtils.show(str);
        }
    }
}
