/*
 * Defers a call to the activity's showMessage so it can be posted as a Runnable to a thread such
 * as the UI thread.
 */
package app.account.flow;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;

public final class ShowMessageRunnable implements Runnable {
    public final BaseAccountSdkActivity activity;
    public final String message;

    public ShowMessageRunnable(BaseAccountSdkActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.showMessage(message);
    }
}
