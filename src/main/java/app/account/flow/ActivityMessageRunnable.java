/*
 * Shows a fixed text on the given activity when run, without checking the activity's state first.
 */
package app.account.flow;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;

public final class ActivityMessageRunnable implements Runnable {
    public final BaseAccountSdkActivity activity;
    public final String message;

    public ActivityMessageRunnable(BaseAccountSdkActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.showMessage(message);
    }
}
