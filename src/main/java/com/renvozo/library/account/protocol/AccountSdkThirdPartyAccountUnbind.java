/*
 * Removes a third-party platform from a user's saved login history at a web page's request.
 * execute always goes through the bridge parameters, with no query fallback. parseAndDeliver reads
 * uid and type from the raw message, clears that platform entry through LoginHistoryStore, then
 * posts an ActivityMessageHolder with the activity and the type on the default EventBus.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.library.account.bean.AccountSdkUserHistoryBean;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import account.params.ActivityMessageHolder;
import app.account.webview.UriAction;
import app.account.webview.WebAuthAction;
import app.account.flow.LoginHistoryStore;
import app.util.StringHelper;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

/**
 * 第三方账号 解绑用户
 */
public class AccountSdkThirdPartyAccountUnbind extends UriAction {
    /**
     * All the work happens in parseAndDeliver; onModelParsed is left empty.
     */
    @Override
    public boolean execute(Uri uri, final Activity activity, CommonWebView commonWebView) {
        WebAuthAction action = new WebAuthAction(activity, commonWebView, uri);

        action.dispatchParams(action.new ModelCallback<Model>(Model.class) {
            @Override
            public void parseAndDeliver(String message) {
                StringHelper.logAccount("unbind platform message:", message);
                try {
                    // Malformed JSON skips both the clearing and the event; a missing uid or type
                    // becomes an empty string from optString.
                    JSONObject o = new JSONObject(message);
                    AccountSdkUserHistoryBean historyBean = new AccountSdkUserHistoryBean();
                    historyBean.setUid(o.optString("uid"));
                    String typeStr = o.optString("type");
                    historyBean.setPlatform(typeStr);
                    // Clearing runs before the event is posted.
                    LoginHistoryStore.clearUserPlatform(historyBean);

                    EventBus.getDefault().post(new ActivityMessageHolder(activity, typeStr));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onModelParsed(Model model) {

            }

        });
        return true;
    }


    /**
     * Only gives ModelCallback a type; no fields are read from it.
     */
    public static class Model implements UnProguard {

    }

    @Override
    public void onPrepare(Uri uri) {

    }

    @Override
    public void onCleanup(Uri uri) {

    }
}
