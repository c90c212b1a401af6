package share.core.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.renvozo.libmtsns.SinaWeibo.PlatformSinaWeibo;
import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.libmtsns.Weixin.PlatformWeixin;
import com.renvozo.library.account.R;
import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.open.PlatformToken;
import com.renvozo.webview.core.CommonWebView;

import account.login.LoginThirdUtil;
import app.account.event.AccountSdkFacade;
import app.account.event.PlatformLoginListener;
import share.core.ShareHandlers;
import share.core.model.ErrorMessage;
import share.core.util.PrefStore;
import share.tencent.token.TencentTokenStore;
import share.weibo.token.WeiboTokenStore;

/**
 * The programs' third-party login for the account SDK's platform icons: starts the tapped platform's authorization
 * through its share-SDK handler (WeChat, QQ, Weibo) and shows the message of one that fails; a platform with no handler
 * says it is not available. A success hands the token the platform stored to the account web page that asked (webView)
 * or to the SDK's own login request.
 */
public class SnsLoginListener extends PlatformLoginListener {

    @Override
    public void onPlatformLogin(final Activity activity, final CommonWebView webView, final AccountSdkPlatform platform,
                                final int action) {
        Class<?> platformClass = platform == AccountSdkPlatform.WECHAT ? PlatformWeixin.class
                : platform == AccountSdkPlatform.QQ ? PlatformTencent.class
                : platform == AccountSdkPlatform.SINA ? PlatformSinaWeibo.class : null;
        PlatformHandler handler = ShareHandlers.getHandler(activity, platformClass);
        if (handler == null) {
            Toast.makeText(activity, activity.getString(R.string.accountsdk_login_platform_unavailable,
                    AccountSdkPlatform.getPlatformName(activity, platform)), Toast.LENGTH_SHORT).show();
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
                } else if (errMsg != null && webView != null) {
                    AccountSdkFacade.loadLoginCallback(activity, webView, tokenOf(activity, platform), platform, action);
                } else if (errMsg != null) {
                    LoginThirdUtil.requestLogin(activity, tokenOf(activity, platform), platform, null);
                }
            }
        };
        if (handler instanceof PlatformWeixin) {
            ((PlatformWeixin) handler).handleRequest(new PlatformWeixin.LoginRequest());
        } else {
            handler.realAuthorize(null);
        }
    }

    /**
     * The token the platform's login left in its store: WeChat's auth code, QQ's token and expiry, Weibo's token, refresh
     * token and expiry ("" where a platform keeps none: the SDK's request takes no null).
     */
    private static PlatformToken tokenOf(Context context, AccountSdkPlatform platform) {
        PlatformToken token = new PlatformToken();
        token.setRefreshToken("");
        token.setExpiresIn("");
        if (platform == AccountSdkPlatform.WECHAT) {
            token.setAccessToken(new PrefStore(context, "com_weixin_sdk_android", Context.MODE_APPEND).getString("auth_code", ""));
        } else if (platform == AccountSdkPlatform.QQ) {
            token.setAccessToken(TencentTokenStore.getToken(context));
            token.setExpiresIn(TencentTokenStore.getExpiresTime(context));
        } else {
            PrefStore weibo = new PrefStore(context, "com_weibo_sdk_android", Context.MODE_PRIVATE);
            token.setAccessToken(WeiboTokenStore.getAccessToken(context));
            token.setRefreshToken(weibo.getString("refresh_token", ""));
            token.setExpiresIn(String.valueOf(weibo.getLong("expires_in", 0L)));
        }
        return token;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ShareHandlers.onActivityResult(requestCode, resultCode, data);
    }
}
