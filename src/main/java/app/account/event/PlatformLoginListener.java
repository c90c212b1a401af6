package app.account.event;

import android.app.Activity;
import android.content.Intent;

import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.webview.core.CommonWebView;

/**
 * Every hook is a no-op by default. Override only the hooks the platform login flow needs.
 */
public abstract class PlatformLoginListener {
    public void onCreate(Activity activity) {
        // default is do nothing
    }

    public void onCancel() {
        // default is do nothing
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // default is do nothing
    }

    public void onPlatformLogin(Activity activity, CommonWebView webView, AccountSdkPlatform platform,
                                int action) {
        // default is do nothing
    }
}
