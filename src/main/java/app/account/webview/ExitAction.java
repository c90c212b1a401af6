/*
 * Logs the user out and returns them to the login screen when the web view asks to exit.
 */
package app.account.webview;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;

import org.greenrobot.eventbus.EventBus;

import app.account.flow.AccountLoginHelper;
import account.login.LoginRouter;
import account.params.ActivityRequest;

public class ExitAction extends UriAction {

    @Override
    public void onPrepare(Uri uri) {

    }

    @Override
    public boolean execute(Uri uri, Activity activity, CommonWebView commonWebView) {

        AccountLoginHelper.logout(true);

        Callback2 listener = getListener();
        if (listener != null) {
            listener.onFinish();
        }

        // The request event is posted even when activity is null. The login screen is started and
        // the activity finished only when an activity exists.
        EventBus.getDefault().post(new ActivityRequest(activity));
        if (activity != null) {
            LoginRouter.startLoginWithBuilder(activity, null, false);
            activity.finish();
        }
        return true;
    }

    @Override
    public void onCleanup(Uri uri) {

    }
}
