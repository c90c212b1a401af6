/*
 * Shows the error and success messages of a view model's UI state as toasts. The observer keeps no
 * state, so one shared instance is kept in INSTANCE.
 */
package app.conversation.list;

import androidx.lifecycle.Observer;

import com.renvozo.manhattan.libcore.base.BaseViewModel;
import com.renvozo.groupdating.ui.conversation.ConversationListFragment;

import app.clipboard.ToastUtils;

public final class ConversationErrorObserver implements Observer {
    public static final ConversationErrorObserver INSTANCE = new ConversationErrorObserver();

    @Override
    public final void onChanged(Object obj) {
        BaseViewModel.UiState uiState = (BaseViewModel.UiState) obj;
        ConversationListFragment.Companion companion = ConversationListFragment.Companion;
        if (uiState.showError != null) {
            ToastUtils.show(uiState.showError);
        }
        // The two checks are independent, so a state that carries both an error and a success
        // message shows two toasts, error first.
        if (uiState.showSuccess != null) {
            ToastUtils.show((String) uiState.showSuccess);
        }
    }
}
