/*
 * Finishes the hosting activity when the web view sends this URI action. A null activity is
 * skipped, and the action still counts as handled.
 */
package app.account.webview;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;

public class CloseAction extends UriAction {

    @Override
    public void onPrepare(Uri uri) {

    }

    @Override
    public boolean execute(Uri uri, Activity activity, CommonWebView commonWebView) {
        if (activity != null) {
            activity.finish();
        }
        return true;
    }

    @Override
    public void onCleanup(Uri uri) {

    }
}
