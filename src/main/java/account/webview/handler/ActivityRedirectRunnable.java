/*
 * A Runnable that, when run, calls the fragment's openFileChooser with the activity and URL it was
 * built with. Nothing is checked for null before the call.
 */
package account.webview.handler;

import android.app.Activity;

import com.renvozo.library.account.fragment.AbstractAccountSdkWebViewFragment;

public class ActivityRedirectRunnable implements Runnable {

    public final AbstractAccountSdkWebViewFragment fragment;
    public final Activity activity;
    public final String redirectUrl;

    public ActivityRedirectRunnable(AbstractAccountSdkWebViewFragment fragment, Activity activity, String redirectUrl) {
        this.fragment = fragment;
        this.activity = activity;
        this.redirectUrl = redirectUrl;
    }

    @Override
    public void run() {
        fragment.openFileChooser(activity, redirectUrl);
    }
}
