package app.webview.script;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;

/**
 * mtcommand://getNetwork: answers the handler with the network type ("wifi", "mobile", "none").
 */
public class NetworkTypeScript extends BaseScriptHandler {

    public NetworkTypeScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    @Override
    public boolean getListener() {
        String type = "none";
        Activity activity = getActivity();
        if (activity != null) {
            ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                type = info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
            }
        }
        loadUrlOnUiThread(ImageScripts.buildPostMessageScript(getHandlerId(), "{network:'" + type + "'}"));
        return true;
    }

    @Override
    public boolean isAsync() {
        return false;
    }
}
