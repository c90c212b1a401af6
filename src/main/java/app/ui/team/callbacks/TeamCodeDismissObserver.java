/*
 * Closes the team code input dialog once a state arrives with a TeamInfoBean success value; a
 * state with only an error leaves the dialog open.
 */
package app.ui.team.callbacks;

import androidx.lifecycle.Observer;

import com.renvozo.manhattan.libcore.base.BaseViewModel;
import com.renvozo.groupdating.model.bean.TeamInfoBean;
import com.renvozo.groupdating.ui.team.TeamCodeInputDialog;

import kotlin.jvm.internal.Intrinsics;

public final class TeamCodeDismissObserver implements Observer<BaseViewModel.UiState<? extends TeamInfoBean>> {

    public final TeamCodeInputDialog dialog;

    public TeamCodeDismissObserver(TeamCodeInputDialog teamCodeInputDialog) {
        this.dialog = teamCodeInputDialog;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(BaseViewModel.UiState<? extends TeamInfoBean> uiState) {
        TeamCodeInputDialog teamCodeInputDialog = dialog;
        TeamCodeInputDialog.Companion companion = TeamCodeInputDialog.Companion;
        Intrinsics.checkNotNullParameter(teamCodeInputDialog, "this$0");
        if (((TeamInfoBean) uiState.showSuccess) != null) {
            // The state-loss variant does not fail when the host has already saved its instance
            // state.
            teamCodeInputDialog.dismissAllowingStateLoss();
        }
    }
}
