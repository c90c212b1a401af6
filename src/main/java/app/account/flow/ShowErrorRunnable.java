package app.account.flow;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;

/**
 * Calls hideLoading() before showing the message, the same order the request callbacks use.
 */
public final class ShowErrorRunnable implements Runnable {
    public final BaseAccountSdkActivity activity;
    public final String message;

    public ShowErrorRunnable(BaseAccountSdkActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        this.activity.hideLoading();
        this.activity.showMessage(this.message);
    }
}
