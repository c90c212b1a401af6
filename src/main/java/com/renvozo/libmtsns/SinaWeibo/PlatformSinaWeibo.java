/*
 * Weibo login handler. While the static AuthInfo is unset, the constructor builds it from the
 * platform config and installs the Weibo SDK. realAuthorize clears WebView cookies and starts an
 * SsoHandler flow whose result comes back through onActivityResult. On success the token is
 * written through AccessTokenKeeper and also into the "com_weibo_sdk_android" preference store,
 * then listeners get a 65537 result; cancel and failure are reported under the same code. revoke
 * cancels pending RequestDispatcher requests by key.
 */
package com.renvozo.libmtsns.SinaWeibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import share.core.platform.PlatformHandler;
import share.core.model.ErrorMessage;
import share.core.util.PrefStore;
import http.client.RequestDispatcher;
import app.util.StringHelper;

import java.util.Objects;

public class PlatformSinaWeibo extends PlatformHandler {

    /**
     * Created by each realAuthorize call; until the first one it is null and onActivityResult does
     * nothing.
     */
    public SsoHandler ssoHandler;

    /**
     * Static and shared by every instance, so WbSdk.install runs only while it is null;
     * PlatformWeiboSSOShare keeps its own separate copy.
     */
    public static AuthInfo authInfo;

    public PlatformSinaWeibo(Activity activity) {
        super(activity);
        // If initAuthInfo finds no activity, authInfo stays null, install receives null, and the
        // next construction repeats the attempt.
        if (authInfo == null) {
            initAuthInfo();
            WbSdk.install(activity.getApplicationContext(), authInfo);
        }
    }

    @Override
    public void realAuthorize(final AuthCallback callback) {
        // Returns early when isActivityValid fails; each callback below repeats the check because
        // it runs after the SSO flow.
        if (!isActivityValid()) return;
        SNSLog.debug("realAuthorize");

        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        SNSLog.debug("cookie clear");
        //通过微博授权认证
        ssoHandler = new SsoHandler(getActivity());
        ssoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(final Oauth2AccessToken token) {
                SNSLog.debug("onComplete");
                if (!isActivityValid()) return;
                // 保存 Token 到 SharedPreferences
                AccessTokenKeeper.writeAccessToken(getActivity(), token);
                // mUid holds the token string, mToken the expiry time as decimal text and
                // mAccessToken the uid; accessToken is rebuilt from the first two plus the refresh
                // token.
                String mUid = token.getToken();
                String mToken = String.valueOf(token.getExpiresTime());
                String mAccessToken = token.getUid();
                String mRefreshToken = token.getRefreshToken();
                Bundle bundle = token.getBundle();
                String userName = bundle.getString("userName");
                Oauth2AccessToken accessToken = new Oauth2AccessToken(mUid, mToken);
                accessToken.setRefreshToken(mRefreshToken);
                // Only a valid rebuilt session is stored and reported; otherwise the user sees a
                // toast and neither notifyResult nor callback runs.
                if (accessToken.isSessionValid()) {
                    Activity ac = getActivity();
                    if (ac != null) {
                        PrefStore.Editor editor = (PrefStore.Editor) new PrefStore(ac, "com_weibo_sdk_android",
                                Context.MODE_PRIVATE).edit();
                        // The "uid" key receives token.getUid() through mAccessToken; expires_in
                        // is the expiry time read back from the rebuilt token.
                        editor.putString("uid", mAccessToken);
                        editor.putString("access_token", accessToken.getToken());
                        editor.putString("refresh_token", accessToken.getRefreshToken());
                        editor.putLong("expires_in", accessToken.getExpiresTime());
                        editor.commit();
                    }

                    // userName is written in a separate commit, and only when the bundle carries
                    // it, so an earlier stored name is otherwise kept.
                    if (userName != null) {
                        Activity ac2 = getActivity();
                        PrefStore.Editor editor = (PrefStore.Editor) new PrefStore(ac2, "com_weibo_sdk_android",
                                Context.MODE_PRIVATE).edit();
                        editor.putString("userName", userName);
                        editor.commit();
                    }

                    // Code 65537 with error 0 is what SNSExtendsActivity maps to onAuthSuccess.
                    notifyResult(65537, new ErrorMessage(0,
                            getActivity().getString(R.string.login_success)));
                    if (callback != null)
                        callback.onComplete();
                } else {
                    String code = bundle.getString("code");
                    String message = getActivity().getString(R.string.weibosdk_demo_toast_auth_failed);
                    // When the bundle has a code, it is appended after the failure text, e.g.
                    // message + "\nObtained the code: " + code.
                    if (!TextUtils.isEmpty(code)) {
                        message = StringHelper.concatThree(message, "\nObtained the code: ", code);
                    }
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void cancel() {
                SNSLog.debug("onCancel");
                if (!isActivityValid()) return;
                // Reported under 65537, so SNSExtendsActivity calls onCancelled.
                notifyCancel(65537);
            }

            @Override
            public void onFailure(WbConnectErrorMessage e) {
                SNSLog.debug("onWeiboException");
                if (!isActivityValid()) return;
                // -1006 is not one of the special codes in SNSExtendsActivity, so it reaches
                // onAuthFailed with the SDK's message.
                notifyResult(65537,
                        new ErrorMessage(-1006, e.getErrorMessage()));
            }

        });
    }

    @Override
    public void revoke(int platformCode) {
        // Each code cancels in-flight requests keyed by an endpoint URL, or by "ALL" for 65536,
        // which SNSExtendsActivity sends from onDestroy; 65538 and 2002 use the same key, and
        // unknown codes do nothing.
        switch (platformCode) {
            case 65536:
                // A null instance throws NullPointerException here, before the static delegate is
                // read.
                Objects.requireNonNull(RequestDispatcher.getInstance());
                RequestDispatcher.delegate.cancel("ALL");
                break;
            case 65538:
                Objects.requireNonNull(RequestDispatcher.getInstance());
                RequestDispatcher.delegate.cancel("https://api.weibo.com/oauth2/revokeoauth2");
                break;
            case 2001:
                Objects.requireNonNull(RequestDispatcher.getInstance());
                RequestDispatcher.delegate.cancel("https://upload.api.weibo.com/2/statuses/upload.json");
                break;
            case 2002:
                Objects.requireNonNull(RequestDispatcher.getInstance());
                RequestDispatcher.delegate.cancel("https://api.weibo.com/oauth2/revokeoauth2");
                break;
            case 2003:
                Objects.requireNonNull(RequestDispatcher.getInstance());
                RequestDispatcher.delegate.cancel("https://api.weibo.com/2/search/suggestions/at_users.json");
                break;
            case 2004:
                Objects.requireNonNull(RequestDispatcher.getInstance());
                RequestDispatcher.delegate.cancel("https://api.weibo.com/2/users/show.json");
                break;
            case 2005:
                Objects.requireNonNull(RequestDispatcher.getInstance());
                RequestDispatcher.delegate.cancel("https://api.weibo.com/2/friendships/show.json");
                break;
            case 2006:
                Objects.requireNonNull(RequestDispatcher.getInstance());
                RequestDispatcher.delegate.cancel("https://api.weibo.com/2/friendships/create.json");
                break;
            default:
                break;
        }
    }

    @Override
    public int[] getRequestCodes() {
        // Returns the same array object as PlatformWeiboSSOShare, so both handlers claim request
        // codes 32973 and 1, and a change to an element affects both.
        return PlatformWeiboSSOShare.ssoTypes;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SNSLog.debug("requestCode:" + requestCode + " resultCode:" + resultCode + " data:" + data + " mSsoHandler:" + ssoHandler);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    private void initAuthInfo() {
        PlatformSinaWeiboConfig config = (PlatformSinaWeiboConfig) getPlatformConfig();
        String scope = config.getScope();
        // isEmpty also covers a null scope, so the built-in scope list is used in both cases.
        if (TextUtils.isEmpty(scope)) {
            scope = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,invitation_write";
        }
        if (getActivity() != null) {
            authInfo = new AuthInfo(getActivity().getApplicationContext(), config.getAppKey(), config.getRediretUrl(),
                    scope);
        }
    }

    @Override
    public void release() {
    }

}
