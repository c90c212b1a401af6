/*
 * Runnable that shows a message on an activity and then tells an optional listener of failure. It
 * does nothing at all once the activity is finishing.
 */
package app.account.flow;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;

public final class FinishAndToastRunnable implements Runnable
{
    public final BaseAccountSdkActivity activity;
    public final String message;
    public final PhoneVerifyRequests.VoiceVerifyListener callback;
    
    public FinishAndToastRunnable(final BaseAccountSdkActivity activity, final String message, final PhoneVerifyRequests.VoiceVerifyListener callback) {
        this.activity = activity;
        this.message = message;
        this.callback = callback;
    }
    
    @Override
    public final void run() {
        final BaseAccountSdkActivity activity = this.activity;
        // A finishing activity also skips onFailure, so the listener hears nothing in that case.
        if (!activity.isFinishing()) {
            activity.showMessage(this.message);
            final PhoneVerifyRequests.VoiceVerifyListener callback = this.callback;
            // A null listener means only the message is shown.
            if (callback != null) {
                callback.onFailure();
            }
        }
    }
}
