/*
 * Turns a login posted by a web page into a saved app login. handle parses the data field and
 * sends a signed request carrying the web access token to the grant_by_client endpoint. It blocks
 * until the reply arrives, then passes the status, headers and body to TokenResponseCallback. On a
 * 200 reply that passes the meta and response checks, the callback copies the new tokens,
 * suggested info, module client tokens and, when present, the user into the connect bean. It then
 * saves the login state and notifies the web account listener. handle returns false only when data
 * is missing or empty.
 */
package com.renvozo.library.account.webauth;

import android.text.TextUtils;

import com.renvozo.library.account.bean.AccountModuleClientBean;
import com.renvozo.library.account.bean.AccountSdkLoginConnectBean;
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean;
import com.renvozo.library.account.bean.AccountSdkRefreshTokenBean;
import com.renvozo.library.account.util.AccountSdkLog;

import app.account.event.AccountSdkFacade;
import app.account.event.TokenStateListener;
import app.account.event.WebAccountListener;
import app.account.flow.AccountLoginHelper;
import app.account.flow.JsonUtils;
import app.account.flow.UserHistory;
import account.request.signing.CommonRequestParams;
import app.net.HttpManager;
import app.net.RequestSpec;
import app.download.file.StringDownloadCallback;
import app.util.StringHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class LoginConnectAction extends JsAction {

    @Override
    public boolean handle(JSONObject jsonObject) {

        // optString yields an empty string when data is absent, which reaches the false return,
        // the JsAction signal for a missing field.
        final String json = jsonObject.optString("data");
        if (TextUtils.isEmpty(json)) {
            return false;
        }

        // Every log call here is guarded by the debug level, so with level NONE nothing is built
        // or written.
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.info("dealJsWithAction -> web post loginConnected");
        }

        if (!TextUtils.isEmpty(json)) {

            AccountSdkLoginConnectBean connectBean = JsonUtils.fromJson(json, AccountSdkLoginConnectBean.class);
            // Unparsable data or a missing access token ends here with true: the field was
            // present, so the action counts as handled even though no request is sent.
            if (connectBean == null || TextUtils.isEmpty(connectBean.getAccess_token())) {
                if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                    AccountSdkLog.error(">>>>> dealJsWithAction failed ! connectBean is null or token is empty ");
                }
                return true;
            }

            RequestSpec requestSpec = new RequestSpec();
            requestSpec.setUrl(AccountSdkFacade.getServerUrl() + "/oauth/grant_by_client.json");

            if (!TextUtils.isEmpty(connectBean.getAccess_token())) {
                String accessToken = connectBean.getAccess_token();
                requestSpec.headers.put("Access-Token", accessToken);
            }

            // The common params are built for the web page's client id, while the to_grant fields
            // carry this app's client id and secret.
            HashMap<String, String> params = CommonRequestParams.buildCommonParams(connectBean.getClient_id());
            params.put("to_grant_client_id", AccountSdkFacade.getClientId());
            params.put("to_grant_client_secret", AccountSdkFacade.getClientSecret());
            CommonRequestParams.addSignedParams(requestSpec, false, connectBean.getAccess_token(), params, false);

            HttpManager httpManager = CommonRequestParams.getNetworkClient();
            // The callback keeps the raw web json and the parsed bean; onSuccess3 writes the new
            // tokens into that same bean.
            TokenResponseCallback responseCallback = new TokenResponseCallback(json, connectBean);
            try {
                httpManager.bindCallback(requestSpec, responseCallback);
                // The request is built only after signing, so it carries the headers and params
                // added above. The call is stored on the spec before execute runs it synchronously
                // on the current thread.
                Call call = httpManager.client.newCall(requestSpec.buildRequest());
                requestSpec.call = call;
                Response resp = call.execute();
                try {
                    StringBuffer out = new StringBuffer(resp.body().string());
                    // The reply is passed straight to onSuccess3 whatever its status code. A
                    // failure reading the body is printed, and nothing is saved.
                    responseCallback.onSuccess3(resp.code(), resp.headers().toMultimap(), out.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                // Network and request errors are printed, and handle still returns true.
                e.printStackTrace();
            }
        }
        return true;
    }


    /**
     * 通过token获取最新token
     */
    public static class TokenResponseCallback extends StringDownloadCallback {

        /**
         * Receives the refreshed tokens and is what gets saved as the login state.
         */
        public AccountSdkLoginConnectBean connectBean;
        /**
         * The raw data string from the web page, parsed again here for the user and extra fields.
         */
        public String json;

        public TokenResponseCallback(String json, AccountSdkLoginConnectBean connectBean) {
            super();
            this.connectBean = connectBean;
            this.json = json;
        }

        @Override
        public void onSuccess3(int statusCode, Map<String, List<String>> headers, String value) {
            // Any status other than 200 ends the callback without saving or notifying.
            if (statusCode == HttpURLConnection.HTTP_OK) {

                // The user, platform and device login password come from the web page's json, not
                // from the server reply.
                AccountSdkLoginSuccessBean bean = JsonUtils.fromJson(json, AccountSdkLoginSuccessBean.class);

                AccountSdkRefreshTokenBean refreshTokenBean = null;
                JSONObject json0 = null;
                // A parse failure leaves refreshTokenBean or json0 null, and the later check then
                // skips saving.
                try {
                    refreshTokenBean = JsonUtils.fromJson(value, AccountSdkRefreshTokenBean.class);
                    json0 = new JSONObject(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                AccountSdkRefreshTokenBean.ResponseBean responseBean = null;
                if (refreshTokenBean != null) {
                    responseBean = refreshTokenBean.getResponse();
                    AccountSdkRefreshTokenBean.MetaBean meta = refreshTokenBean.getMeta();
                    // Rejects a nonzero meta code, a missing response or a need_phone flag. For
                    // example, meta code 0 with need_phone true logs the reply and returns without
                    // saving.
                    if ((meta != null && meta.getCode() != 0) || responseBean == null || responseBean.isNeed_phone()) {
                        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                            AccountSdkLog.error(">>>>> web data change error:" + value);
                        }

                        return;
                    }
                }

                if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                    AccountSdkLog.info("TokenResponseCallback : response received");
                }
                // When the reply did not parse, responseBean is still null, so this check also
                // stops the save.
                if (bean != null && json0 != null && responseBean != null) {
                    // The web view token is cleared and every token field is replaced with the
                    // server's values.
                    connectBean.setWebview_token(null);
                    connectBean.setAccess_token(responseBean.getAccess_token());
                    connectBean.setRefresh_time(responseBean.getRefresh_time());
                    connectBean.setExpires_at(responseBean.getExpires_at());
                    connectBean.setRefresh_token(responseBean.getRefresh_token());
                    connectBean.setRefresh_expires_at(responseBean.getRefresh_expires_at());

                    JSONObject suggestJson = json0.optJSONObject("suggested_info");
                    if (suggestJson != null) {
                        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                            AccountSdkLog.info(StringHelper.newBuilderFromString(
                                    "TokenResponseCallback : web post suggestedInfo：").append(suggestJson.toString()).toString());
                        }

                        connectBean.setSuggested_info_ex(suggestJson.toString());
                    }

                    AccountSdkLoginSuccessBean.UserBean userBean = bean.getUser();

                    if (userBean != null) {
                        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                            AccountSdkLog.info(StringHelper.newBuilderFromString("TokenResponseCallback : web post user：").append(userBean.toString()).toString());
                        }
                        connectBean.setUser_ex(JsonUtils.toJson(userBean));
                        connectBean.setId_ex(String.valueOf(userBean.getId()));
                        UserHistory.addUserToHistory(userBean, bean.getPlatform(), bean.getDevice_login_pwd());
                    }

                    List<AccountModuleClientBean> mcBeanList = new ArrayList<>();
                    JSONObject moduleClientJson = json0.optJSONObject("module_client_token");
                    if (moduleClientJson != null) {
                        // Each key is a client id mapped to an object; empty keys and non-object
                        // values are skipped. For example, {"a":{"access_token":"x"}} gives client
                        // a with token x, a null refresh token and both expiry times 0.
                        for (Iterator<String> it = moduleClientJson.keys(); it.hasNext(); ) {
                            String key = it.next();
                            if (!TextUtils.isEmpty(key)) {
                                AccountModuleClientBean clientBean = new AccountModuleClientBean();
                                JSONObject json3 = moduleClientJson.optJSONObject(key);
                                if (json3 == null) {
                                    continue;
                                }
                                clientBean.setClient_id(key);
                                clientBean.setAccess_token(json3.optString("access_token", null));
                                clientBean.setRefresh_token(json3.optString("refresh_token", null));
                                clientBean.setExpires_at(json3.optLong("expires_at", 0));
                                clientBean.setRefresh_expires_at(json3.optLong("refresh_expires_at", 0));
                                mcBeanList.add(clientBean);
                            }
                        }
                    }

                    // Set even when empty, so web data without module_client_token saves an empty
                    // list.
                    connectBean.setModuleClients(mcBeanList);

                    // Saved under this app's client id before any listener is called.
                    AccountLoginHelper.saveLoginState(connectBean, AccountSdkFacade.getClientId());
                    WebAccountListener webAccountListener = AccountSdkFacade.config.webAccountListener;
                    TokenStateListener statusListener = AccountSdkFacade.getStatusListener();
                    if (statusListener != null) {
                        // An invalid status listener is cleared; a valid one is left as it is.
                        if (!statusListener.isValid()) {
                            statusListener.clear();
                        }
                    }
                    if (webAccountListener != null) {
                        webAccountListener.onWebLogin();
                        // onWebLogin always fires first. Then is_register == 1 fires onWebBind.
                        if (1 == connectBean.getIs_register()) {
                            webAccountListener.onWebBind();
                        }
                    } else {
                        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                            AccountSdkLog.error("TokenResponseCallback failed ! OnWebAccountListener is null ");
                        }
                    }
                }
            }
        }


        @Override
        public void onError(RequestSpec spec, Exception e) {
        }
    }
}
