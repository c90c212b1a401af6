/*
 * Reacts to a group action's UI state on the group info screen. An error message is only toasted.
 * A success message is toasted, then the screen closes with RESULT_OK for the caller that started
 * it for a result.
 */
package app.chat.ui;

import android.app.Activity;
import androidx.lifecycle.Observer;

import com.renvozo.manhattan.libcore.base.BaseViewModel;
import com.renvozo.groupdating.ui.chat.GroupInfoActivity;

import app.clipboard.ToastUtils;

public final class GroupActionResultObserver implements Observer {
    public final GroupInfoActivity activity;

    public GroupActionResultObserver(GroupInfoActivity groupInfoActivity) {
        this.activity = groupInfoActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        BaseViewModel.UiState state = (BaseViewModel.UiState) obj;
        String message = state.showError;
        if (message != null) {
            ToastUtils.show(message);
        }
        // showSuccess is cast to String, so any other non-null payload type throws
        // ClassCastException here.
        String data = (String) state.showSuccess;
        if (data != null) {
            ToastUtils.show(data);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
