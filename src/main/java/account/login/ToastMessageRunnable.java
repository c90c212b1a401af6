/*
 * Calls showMessage on the given activity with a fixed text when run; callers submit it through
 * runOnUiThread.
 */
package account.login;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;

public final class ToastMessageRunnable implements Runnable {
    public final BaseAccountSdkActivity activity;
    public final String message;

    public ToastMessageRunnable(BaseAccountSdkActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.showMessage(message);
    }
}
