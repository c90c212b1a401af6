package app.webview.script;

import android.text.TextUtils;

import com.renvozo.library.account.fragment.AbstractAccountSdkWebViewFragment;
import com.renvozo.webview.mtscript.MTCommandRequestProxyScript;

import app.webh5.modular.WebH5Utils;

import java.util.HashMap;

/**
 * Off the main thread: runs the request of mtcommand://getproxy / postproxy for the page (a POST
 * when it has form parameters) and posts the response back; with a cache key the response is kept for the page too. A failed request
 * answers code 110 when the page asked to see errors.
 */
public class RequestProxyTask implements Runnable {
    public final MTCommandRequestProxyScript script;
    public final boolean isPost;
    public final HashMap<String, String> params;
    public final HashMap<String, String> headers;
    public final BridgeConfig config;
    public final String cacheKey;
    public final boolean showLoading;
    public final boolean showError;

    public RequestProxyTask(MTCommandRequestProxyScript script, boolean isPost, HashMap<String, String> params,
                            HashMap<String, String> headers, BridgeConfig config, String cacheKey,
                            boolean showLoading, boolean showError) {
        this.script = script;
        this.isPost = isPost;
        this.params = params;
        this.headers = headers;
        this.config = config;
        this.cacheKey = cacheKey;
        this.showLoading = showLoading;
        this.showError = showError;
    }

    @Override
    public void run() {
        String response = AbstractAccountSdkWebViewFragment.doRequest(script.requestUrl, params, headers, config, false);
        if (TextUtils.isEmpty(response)) {
            if (showError) {
                script.loadUrlOnUiThread(ImageScripts.buildResultCodeScript(script.getHandlerId(), 110));
            }
            return;
        }
        if (!TextUtils.isEmpty(cacheKey)) {
            WebH5Utils.saveCacheFile(cacheKey, response);
        }
        script.loadUrlOnUiThread(ImageScripts.buildPostMessageScript(script.getHandlerId(), response));
    }
}
