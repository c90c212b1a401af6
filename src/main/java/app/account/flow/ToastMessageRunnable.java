package app.account.flow;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;

/**
 * Passes the message to the activity's showMessage with no finishing check, unlike FinishAndToastRunnable.
 */
public final class ToastMessageRunnable implements Runnable
{
    public final BaseAccountSdkActivity activity;
    public final String message;
    
    public ToastMessageRunnable(final BaseAccountSdkActivity activity, final String message) {
        this.activity = activity;
        this.message = message;
    }
    
    @Override
    public void run() {
        activity.showMessage(message);
    }
}
