/*
 * Receives refreshed login data from a web page and stores it on the client. execute takes the
 * JSON text either from the bridge message, when the request carries a handler, or from the uri's
 * data query value, and both paths end in dealWithJsAction. That method parses the text twice:
 * once into AccountSdkLoginConnectBean, and once as a raw JSONObject to collect per-client tokens.
 * It then saves the login state under the SDK client id and posts a LoginConnectHolder on the
 * default EventBus.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.library.account.bean.AccountModuleClientBean;
import com.renvozo.library.account.bean.AccountSdkLoginConnectBean;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import app.account.event.AccountSdkFacade;
import account.params.LoginConnectHolder;
import app.account.webview.UriAction;
import app.account.webview.WebAuthAction;
import app.account.flow.AccountLoginHelper;
import app.account.flow.JsonUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

/**
 * 每次token刷新后下发
 */
public class AccountSdkJsFunRefreshToken extends UriAction {
    @Override
    public boolean execute(Uri uri, Activity activity, CommonWebView commonWebView) {
        // A null activity makes the action return false, and nothing is parsed or saved.
        if (activity == null) {
            return false;
        }
        WebAuthAction action = new WebAuthAction(activity, commonWebView, uri);
        if (action.hasHandler()) {
            // 客户端保存用户登录信息
            action.dispatchParams(action.new ModelCallback<Model>(Model.class) {
                // Left empty; this callback's work is done in parseAndDeliver.
                @Override
                public void onModelParsed(Model model) {
                }

                @Override
                public void parseAndDeliver(String message) {
                    String data = null;
                    try {
                        JSONObject messageObject = new JSONObject(message);
                        data = messageObject.optString("data");
                    } catch (JSONException e) {
                        AccountSdkLog.warning(e.getMessage());
                    }
                    dealWithJsAction(data);
                }
            });
        } else {
            final String data = getQueryValue(uri, "data");
            dealWithJsAction(data);
        }
        return true;
    }


    public final void dealWithJsAction(final String data) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.info("-->>> dealWithJsAction");
        }
        // Empty or null input stops here, so nothing is saved and no event is posted.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (!TextUtils.isEmpty(data)) {
            AccountSdkLoginConnectBean loginConnectBean = null;
            JSONObject jsonObject = null;
            // Both parses share one try. If the raw JSONObject parse fails, the bean from the
            // first parse is still used, but its module clients are left as JsonUtils produced
            // them.
            try {
                loginConnectBean = JsonUtils.fromJson(data, AccountSdkLoginConnectBean.class);
                jsonObject = new JSONObject(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (loginConnectBean != null) {
                if (jsonObject != null) {
                    // Each key of module_client_token is a client id whose value object holds that
                    // client's tokens. For example, {"c1":{"access_token":"t","expires_at":100}}
                    // yields one entry with client id c1, access token t, refresh token null,
                    // expires_at 100 and refresh_expires_at 0.
                    JSONObject moduleJsonObject = jsonObject.optJSONObject("module_client_token");
                    ArrayList<AccountModuleClientBean> moduleClientBean = new ArrayList<>();
                    if (moduleJsonObject != null) {
                        Iterator<String> iterator = moduleJsonObject.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            if (!TextUtils.isEmpty(key)) {
                                AccountModuleClientBean accountModuleClientBean = new AccountModuleClientBean();
                                JSONObject moduleObject = moduleJsonObject.optJSONObject(key);
                                // Values that are not JSON objects are skipped rather than added
                                // as empty entries.
                                if (moduleObject == null) {
                                    continue;
                                }
                                accountModuleClientBean.setClient_id(key);
                                String access_token = moduleObject.optString("access_token", null);
                                accountModuleClientBean.setAccess_token(access_token);
                                String refresh_token = moduleObject.optString("refresh_token", null);
                                accountModuleClientBean.setRefresh_token(refresh_token);
                                long expires_at = moduleObject.optLong("expires_at", 0);
                                accountModuleClientBean.setExpires_at(expires_at);
                                long refresh_expires_at = moduleObject.optLong("refresh_expires_at", 0);
                                accountModuleClientBean.setRefresh_expires_at(refresh_expires_at);
                                moduleClientBean.add(accountModuleClientBean);
                            }
                        }
                    }
                    // Replaces the bean's module clients with the collected list, which is empty
                    // when module_client_token is absent.
                    loginConnectBean.setModuleClients(moduleClientBean);
                }
                // Saving runs before the event is posted, and both are skipped when the bean could
                // not be parsed.
                AccountLoginHelper.saveLoginState(loginConnectBean, AccountSdkFacade.getClientId());
                EventBus.getDefault().post(new LoginConnectHolder(loginConnectBean));
            }
        }
    }

    @Override
    public void onPrepare(Uri uri) {

    }

    @Override
    public void onCleanup(Uri uri) {

    }

    /**
     * Only gives ModelCallback a type; the fields actually used are read by hand in
     * parseAndDeliver.
     */
    public static class Model implements UnProguard {

    }
}
