/*
 * Shows a fixed message on the given activity when run; callers post it to the UI thread through
 * runOnUiThread.
 */
package account.login;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;

public final class ErrorMessageRunnable implements Runnable {
    public final BaseAccountSdkActivity activity;
    public final String message;

    public ErrorMessageRunnable(BaseAccountSdkActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.showMessage(message);
    }
}
