/*
 * Runnable that toasts the network-error string, using one activity for both the application
 * context and the string lookup.
 */
package app.account.flow;

import android.app.Activity;

import com.renvozo.library.account.R;

import app.toast.ToastUtil;

public final class NetworkErrorToastRunnable implements Runnable
{
    public final Activity activity;
    
    public NetworkErrorToastRunnable(final Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        ToastUtil.showToastSafely(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.accountsdk_error_network));
    }
}
