/*
 * Runnable that toasts the network-error string. It takes the application context from one
 * activity and the string resource from another, which may be the same instance.
 */
package app.account.flow;

import android.app.Activity;

import com.renvozo.library.account.R;

import app.toast.ToastUtil;

public final class NetworkErrorResourceRunnable implements Runnable
{
    public final Activity contextActivity;
    public final Activity resourceActivity;
    
    public NetworkErrorResourceRunnable(final Activity contextActivity, final Activity resourceActivity) {
        this.contextActivity = contextActivity;
        this.resourceActivity = resourceActivity;
    }
    
    @Override
    public final void run() {
        // Both activities are dereferenced here, so both must be non-null when this runs.
        ToastUtil.showToastSafely(this.contextActivity.getApplicationContext(), this.resourceActivity.getResources().getString(R.string.accountsdk_error_network));
    }
}
