/*
 * Handles this web view URI action by asking the registered listener, if it is still reachable, to
 * hide its progress indicator. It reports the action as handled in every case.
 */
package app.account.webview;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;

public class CallbackAction extends UriAction {

    @Override
    public void onPrepare(Uri uri) {

    }

    @Override
    public boolean execute(Uri uri, Activity activity, CommonWebView commonWebView) {
        Callback2 listener = getListener();
        if (listener != null) {
            listener.onHideProgress();
        }
        return true;
    }

    @Override
    public void onCleanup(Uri uri) {

    }
}
