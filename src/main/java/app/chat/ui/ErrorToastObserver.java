/*
 * Shows a toast with the UI state's error message whenever one is observed and ignores states
 * whose error message is null; one shared stateless instance serves all callers.
 */
package app.chat.ui;

import androidx.lifecycle.Observer;

import com.renvozo.manhattan.libcore.base.BaseViewModel;

import app.clipboard.ToastUtils;

public final class ErrorToastObserver implements Observer {
    public static final ErrorToastObserver INSTANCE = new ErrorToastObserver();

    @Override
    public final void onChanged(Object obj) {
        BaseViewModel.UiState state = (BaseViewModel.UiState) obj;
        String message = state.showError;
        if (message != null) {
            ToastUtils.show(message);
        }
    }
}
