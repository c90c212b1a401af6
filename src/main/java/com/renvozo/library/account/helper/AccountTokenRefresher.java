/*
 * Builds a signed refresh-token request against the server URL from AccountSdkFacade and queues it
 * on the shared network client. RefreshTokenCallback receives the bean and a status listener. This
 * class passes only non-success statuses on to the caller's Callback, so a success produces no
 * call at all.
 */
package com.renvozo.library.account.helper;

import android.text.TextUtils;

import com.renvozo.library.account.bean.AccountSdkLoginConnectBean;

import java.util.HashMap;

import account.request.signing.CommonRequestParams;
import app.account.event.AccountSdkFacade;
import app.account.flow.RefreshTokenCallback;
import app.net.HttpManager;
import app.net.RequestSpec;

/**
 * Refreshes the stored login with its refresh token (/oauth/refresh_token.json, as the SDK init
 * does); RefreshTokenCallback saves the new tokens. The host hears of failures only.
 */
public final class AccountTokenRefresher {

    /** Status RefreshTokenCallback reports when the new tokens are saved. */
    private static final int SUCCESS = 10001;

    private AccountTokenRefresher() {
    }

    public interface Callback {
        void onFailure(int code, String message);
    }

    public static void refreshToken(final AccountSdkLoginConnectBean bean, final Callback callback) {
        RequestSpec requestSpec = new RequestSpec();
        requestSpec.setUrl(AccountSdkFacade.getServerUrl() + "/oauth/refresh_token.json");
        // The Access-Token header is sent only when the bean has a non-empty access token; the
        // refresh token always goes in the params.
        if (!TextUtils.isEmpty(bean.getAccess_token())) {
            requestSpec.headers.put("Access-Token", bean.getAccess_token());
        }
        HashMap<String, String> params = CommonRequestParams.buildDefaultParams();
        params.put("refresh_token", bean.getRefresh_token());
        // Signing gets the params only after refresh_token has been put in them.
        CommonRequestParams.addSignedParams(requestSpec, false, bean.getAccess_token(), params, false);
        HttpManager client = CommonRequestParams.getNetworkClient();
        RefreshTokenCallback refreshCallback = new RefreshTokenCallback((statusCode, msg) -> {
            // A null Callback is allowed, in which case failures are dropped.
            if (statusCode != SUCCESS && callback != null) {
                callback.onFailure(statusCode, msg);
            }
        }, bean);
        client.bindCallback(requestSpec, refreshCallback);
        client.enqueue(requestSpec, refreshCallback, client.client);
    }
}
