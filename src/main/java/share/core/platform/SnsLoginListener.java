package share.core.platform;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.renvozo.libmtsns.SinaWeibo.PlatformSinaWeibo;
import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.libmtsns.Weixin.PlatformWeixin;
import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.webview.core.CommonWebView;

import app.account.event.PlatformLoginListener;
import share.core.ShareHandlers;
import share.core.model.ErrorMessage;

/**
 * The programs' third-party login for the account SDK's platform icons: starts the tapped platform's authorization
 * through its share-SDK handler (WeChat, QQ, Weibo) and shows the message of one that fails.
 */
public class SnsLoginListener extends PlatformLoginListener {

    @Override
    public void onPlatformLogin(final Activity activity, CommonWebView webView, AccountSdkPlatform platform, int action) {
        Class<?> platformClass = platform == AccountSdkPlatform.WECHAT ? PlatformWeixin.class
                : platform == AccountSdkPlatform.QQ ? PlatformTencent.class
                : platform == AccountSdkPlatform.SINA ? PlatformSinaWeibo.class : null;
        PlatformHandler handler = ShareHandlers.getHandler(activity, platformClass);
        if (handler == null) {
            return;
        }
        handler.listener = new SnsListener() {
            @Override
            public void onCancel(PlatformHandler p, int a) {
            }

            @Override
            public void onComplete(PlatformHandler p, int a, ErrorMessage errMsg, Object... args) {
                if (errMsg != null && errMsg.errorCode != 0) {
                    Toast.makeText(activity, errMsg.message, Toast.LENGTH_SHORT).show();
                }
            }
        };
        if (handler instanceof PlatformWeixin) {
            ((PlatformWeixin) handler).handleRequest(new PlatformWeixin.LoginRequest());
        } else {
            handler.realAuthorize(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ShareHandlers.onActivityResult(requestCode, resultCode, data);
    }
}
