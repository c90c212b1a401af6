/*
 * Handles the URI action by wrapping the current activity in an ActivityHolder and posting it to
 * the default EventBus. Subscribers receive it on that bus, and the action is then reported as
 * handled.
 */
package app.account.webview;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;

import org.greenrobot.eventbus.EventBus;

import account.params.ActivityHolder;

public class EventAction extends UriAction {

    @Override
    public void onPrepare(Uri uri) {

    }

    @Override
    public boolean execute(Uri uri, Activity activity, CommonWebView webView) {
        EventBus.getDefault().post(new ActivityHolder(activity));
        return true;
    }

    @Override
    public void onCleanup(Uri uri) {

    }
}
