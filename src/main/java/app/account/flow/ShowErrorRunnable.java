package app.account.flow;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;

/**
 * Calls lock() before showing the message, the same order the request callbacks use.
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
        this.activity.lock();
        this.activity.showMessage(this.message);
    }
}
