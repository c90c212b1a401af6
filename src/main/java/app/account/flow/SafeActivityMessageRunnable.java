/*
 * Shows a fixed text on the given activity when run. It skips the call if the activity is
 * finishing and discards any Throwable the call raises.
 */
package app.account.flow;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;

public final class SafeActivityMessageRunnable implements Runnable {
    public final BaseAccountSdkActivity activity;
    public final String message;

    public SafeActivityMessageRunnable(BaseAccountSdkActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            if (!activity.isFinishing()) {
                activity.showMessage(message);
            }
        } catch (Throwable ignored) {
            // ignored
        }
    }
}
