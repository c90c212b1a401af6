/*
 * A Runnable that, when run, calls the fragment's openImageCapture with the activity and URL it
 * was built with. Nothing is checked for null before the call.
 */
package account.webview.handler;

import android.app.Activity;

import com.renvozo.library.account.fragment.AbstractAccountSdkWebViewFragment;

public class ActivityDelegateRunnable implements Runnable {

    public final AbstractAccountSdkWebViewFragment fragment;
    public final Activity activity;
    public final String delegateUrl;

    public ActivityDelegateRunnable(AbstractAccountSdkWebViewFragment fragment, Activity activity, String delegateUrl) {
        this.fragment = fragment;
        this.activity = activity;
        this.delegateUrl = delegateUrl;
    }

    @Override
    public void run() {
        fragment.openImageCapture(activity, delegateUrl);
    }
}
