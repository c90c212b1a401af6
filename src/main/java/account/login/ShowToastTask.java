/*
 * Keeps an activity and a message and, when run, shows the message as a toast through ToastUtil
 * with the activity's application context.
 */
package account.login;

import android.app.Activity;

import app.toast.ToastUtil;

public final class ShowToastTask implements Runnable {

    private final String message;
    private final Activity activity;

    public ShowToastTask(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // requestLogin's showToast posts this with runOnUiThread.
        ToastUtil.showToastSafely(activity.getApplicationContext(), message);
    }
}
