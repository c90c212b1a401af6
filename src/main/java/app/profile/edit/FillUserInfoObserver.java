/*
 * Reacts to each observed UI state: an error message is shown as a toast, and a success value
 * opens the main screen and closes this one.
 */
package app.profile.edit;

import android.app.Activity;

import androidx.lifecycle.Observer;

import com.renvozo.manhattan.libcore.base.BaseViewModel;
import com.renvozo.groupdating.ui.home.MainActivity;
import com.renvozo.groupdating.ui.profile.edit.FillUserInfoActivity;

import app.clipboard.ToastUtils;

public final class FillUserInfoObserver implements Observer {
    public final FillUserInfoActivity activity;

    public FillUserInfoObserver(FillUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        Activity activity = this.activity;
        // Only BaseViewModel.UiState values may be observed here; anything else fails this cast.
        BaseViewModel.UiState state = (BaseViewModel.UiState) obj;
        String message = state.showError;
        // The two checks are independent, so a state that carries both an error and a success does
        // both.
        if (message != null) {
            ToastUtils.show(message);
        }
        // a result means the profile was saved: go on to the main screen
        if ((String) state.showSuccess != null) {
            MainActivity.Companion.start(activity);
            activity.finish();
        }
    }
}
