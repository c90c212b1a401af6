/*
 * Handles notice messages from account web pages, each carrying a numeric code string, data and
 * optionally a setting. execute reads code, data and setting from the bridge's JSON payload when
 * the request names a handler, or code and data from the query string otherwise, and passes them
 * to dealProtocol. Depending on the code, dealProtocol updates stored user data, logs out, changes
 * flags, notifies the listener or finishes the activity with a result. When it returns false,
 * execute posts an ActivityTitle event with the code and data so other subscribers see it too.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import com.renvozo.library.account.bean.AccountSdkMTAppClientInfo;
import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.bean.AccountSdkUserExBean;
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean;
import com.renvozo.library.account.bean.AccountShippingAddress;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.yy.MTYYSDK;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import sdk.account.lib.core.config.LoginConfig;
import app.account.event.AccountSdkFacade;
import app.account.event.AccountSdkFlags;
import app.account.flow.AccountLoginHelper;
import app.account.flow.JsonUtils;
import app.account.flow.LoginHistoryStore;
import app.account.flow.UserHistory;
import app.account.flow.AppUtils;
import app.account.flow.UserStorage;
import account.params.ActivityTitle;
import app.account.webview.UriAction;
import app.account.webview.WebAuthAction;
import app.tracking.TrackingApplication;
import app.util.StringHelper;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

public class AccountSdkJsFunAccountNotice extends UriAction {
    /**
     * Static, so one value is shared by all instances: each execute overwrites it with the handler
     * query value, and postClientInfo later reads it as the reply target.
     */
    public static String handlerName;

    @Override
    public void onPrepare(Uri uri) {

    }

    @Override
    public void onCleanup(Uri uri) {

    }

    @Override
    public boolean execute(Uri uri, final Activity activity, final CommonWebView webView) {
        WebAuthAction wva = new WebAuthAction(activity, webView, uri);
        handlerName = getQueryValue(uri, "handler");
        if (wva.hasHandler()) {
            // Code, data and setting are read by hand from the payload with optString, so absent
            // keys arrive as empty strings rather than null.
            wva.dispatchParams(wva.new ModelCallback(Model.class) {

                @Override
                public void parseAndDeliver(String s) {
                    String code = null;
                    String data = null;
                    String setting = null;
                    try {
                        JSONObject jobj = new JSONObject(s);
                        code = jobj.optString("code");
                        data = jobj.optString("data");
                        setting = jobj.optString("setting");

                        // A payload that is not valid JSON throws before this line and is caught
                        // below, so neither dealProtocol nor the event runs.
                        if (!dealProtocol(activity, code, data, setting, webView)) {
                            EventBus.getDefault().post(new ActivityTitle(activity, code, data));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onModelParsed(UnProguard unProguard) {

                    Model model = (Model) unProguard;
                }
            });
        } else {
            // Without a handler the setting is passed as null, so code 5007 has nothing to apply
            // on this path.
            String code = getQueryValue(uri, "code");
            String data = getQueryValue(uri, "data");
            if (!dealProtocol(activity, code, data, null, webView)) {
                EventBus.getDefault().post(new ActivityTitle(activity, code, data));
            }
        }
        return true;
    }

    /**
     * @return true 需要处理掉code，否则 执行 {@link c#f(Object)} 发送code
     */
    public final boolean dealProtocol(final Activity activity, String code, String data, String setting, CommonWebView webView) {
        // Returns true only for codes 2000, 2001, 5007, 2004 and 1010; every other code, including
        // ones acted on such as 1011 or 5008 and unknown ones, returns false so execute also posts
        // the ActivityTitle event.
        AccountSdkLog.debug("dealProtocolUpdateUserInfo " + code + ", " + data);

        // Constant-first equals keeps a null code safe; it then matches no branch and returns
        // false.
        if ("5000".equals(code)) {
            try {
                JSONObject userJson = new JSONObject(data);
                // Only these six profile fields go into the history entry; the full JSON is stored
                // unchanged below.
                AccountSdkUserHistoryBean tempHistoryBean = new AccountSdkUserHistoryBean();
                tempHistoryBean.setUid(userJson.optString("id"));
                tempHistoryBean.setAvatar(userJson.optString("avatar"));
                tempHistoryBean.setScreen_name(userJson.optString("screen_name"));
                tempHistoryBean.setPhone_cc(userJson.optString("phone_cc"));
                tempHistoryBean.setEmail(userJson.optString("email"));
                tempHistoryBean.setPhone(userJson.optString("phone"));


                /*
                 先更新历史用户，再更新全量的数据
                  */
                UserHistory.updateHistoryUser(tempHistoryBean);

                // Stores data verbatim as the full user record; if data is not a JSON object the
                // constructor above throws first and nothing is written.
                SharedPreferences sp = TrackingApplication.currentApplication.getSharedPreferences("ACCOUNT_TABLE", Application.MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("PREFERENCES_KEY_USER", data);
                edit.apply();

                if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                    AccountSdkLog.debug("update info finish:" + data);
                }
            } catch (Exception e) {

                AccountSdkLog.debug("update info fail " + e.toString());
            }
        } else if ("5001".equals(code)) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.info(">>>>> clear history user info");
            }
            AccountSdkFacade.logout();
        } else if ("5003".equals(code)) {
            Callback2 callback = getListener();
            if (callback != null) {
                callback.onDismiss();
            }
        } else if ("2001".equals(code) || "2000".equals(code)) {
//            绑定手机成功
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                StringHelper.logAccount("user change phone success", data);
            }

            try {
                JSONObject userJson = new JSONObject(data);
                AccountSdkUserHistoryBean tempHistoryBean = new AccountSdkUserHistoryBean();
                // Identity comes from the current session, not the payload, so only phone_cc and
                // phone are taken from data.
                tempHistoryBean.setUid(AccountSdkFacade.getIdEx());
                tempHistoryBean.setPhone_cc(userJson.optString("phone_cc"));
                tempHistoryBean.setPhone(userJson.optString("phone"));
                UserHistory.updateHistoryUser(tempHistoryBean);

                SharedPreferences sp = TrackingApplication.currentApplication.getSharedPreferences("ACCOUNT_TABLE", Application.MODE_PRIVATE);
                String jsonStr = sp.getString("PREFERENCES_KEY_USER", "");
                if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                    AccountSdkLog.debug("original user data: " + jsonStr);
                }
                // Merges into the stored record rather than replacing it; when no bean can be
                // built from the stored string, only the history entry above is updated.
                AccountSdkUserExBean mUserBean = JsonUtils.fromJson(jsonStr, AccountSdkUserExBean.class);
                if (mUserBean != null) {
                    mUserBean.setPhone_cc(tempHistoryBean.getPhone_cc());
                    mUserBean.setPhone(tempHistoryBean.getPhone());

                    // Association fields are overwritten only when the payload has a non-empty
                    // value, so a missing key keeps the stored one; has_assoc_phone is set true
                    // only alongside assoc_phone.
                    if (!TextUtils.isEmpty(userJson.optString("assoc_uid"))) {
                        mUserBean.setAssoc_uid(userJson.optString("assoc_uid"));
                    }
                    if (!TextUtils.isEmpty(userJson.optString("assoc_phone_cc"))) {
                        mUserBean.setAssoc_phone_cc(userJson.optString("assoc_phone_cc"));
                    }
                    if (!TextUtils.isEmpty(userJson.optString("assoc_phone"))) {
                        mUserBean.setAssoc_phone(userJson.optString("assoc_phone"));
                        mUserBean.setHas_assoc_phone(true);
                    }

                    SharedPreferences.Editor edit = sp.edit();
                    String s = JsonUtils.toJson(mUserBean);
                    edit.putString("PREFERENCES_KEY_USER", s);
                    edit.apply();
                    if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                        AccountSdkLog.debug("update user data: " + s);
                    }
                }

            } catch (Exception e) {
                if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                    AccountSdkLog.warning("updateUserBindPhone " + e.toString());
                }
            }
            // Runs even when the update above failed: the event is posted here directly and true
            // is returned so execute does not post it again, then the listener refreshes.
            Callback2 callback = getListener();
            EventBus.getDefault().post(new ActivityTitle(activity, code, data));
            if (callback != null) {
                callback.onRefresh();
            }
            return true;

        } else if ("2003".equals(code)) {
//            删除手机成功
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                StringHelper.logAccount("user delete phone success", data);
            }
            try {
                JSONObject userJson = new JSONObject(data);
                SharedPreferences sp = TrackingApplication.currentApplication.getSharedPreferences("ACCOUNT_TABLE", Application.MODE_PRIVATE);
                String jsonStr = sp.getString("PREFERENCES_KEY_USER", "");
                if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                    AccountSdkLog.debug("original user data: " + jsonStr);
                }
                AccountSdkUserExBean mUserBean = JsonUtils.fromJson(jsonStr, AccountSdkUserExBean.class);
                if (mUserBean != null) {
                    String deletePhone = userJson.optString("phone");
                    // Association data is cleared only when the deleted phone equals the stored
                    // assoc_phone; deleting any other number leaves those fields alone, though the
                    // record is still re-serialized and saved.
                    if (!TextUtils.isEmpty(deletePhone) && deletePhone.equals(mUserBean.getAssoc_phone())) {
                        mUserBean.setAssoc_uid("");
                        mUserBean.setAssoc_phone("");
                        mUserBean.setAssoc_phone_cc("");
                        mUserBean.setHas_assoc_phone(false);
                    }
                    SharedPreferences.Editor edit = sp.edit();
                    String s = JsonUtils.toJson(mUserBean);
                    edit.putString("PREFERENCES_KEY_USER", s);
                    edit.apply();
                    if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                        AccountSdkLog.debug("update user data: " + s);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if ("1009".equals(code)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // optBoolean yields false when allowCollection is missing, which blanks every
                // field postClientInfo sends.
                boolean isAllow = jsonObject.optBoolean("allowCollection");
                //用户是否允许采集客户端网络等信息
                if (AccountSdkFacade.isLoggedIn()) {
                    // The same choice lands in a different flag depending on login state, and only
                    // that one flag changes.
                    AccountSdkFlags.verboseEnabled = isAllow;
                } else {
                    AccountSdkFlags.debugEnabled =  isAllow;
                }
                postClientInfo(webView, isAllow);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("5004".equals(code)) {
            // A logout failure is swallowed, and the most recent user is removed from history
            // afterward either way.
            try {
                AccountLoginHelper.logout(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            LoginHistoryStore.removeUserHistory(UserHistory.getRecentUser());
        } else if ("4001".equals(code) || "4002".equals(code)) {
            Callback2 callback2 = getListener();
            if (callback2 != null) {
                callback2.onReload();
            }
        } else if ("6000".equals(code)) {
//            处理YY
            String type = null;
            // Only a type equal to YY_LIVE's value triggers bindAccount. Empty data, a missing
            // type or a non-JSON body does nothing.
            if (!TextUtils.isEmpty(data)) {
                try {
                    type = new JSONObject(data).getString("type");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(type)) {
                    if (AccountSdkPlatform.YY_LIVE.getValue().equals(type)) {
                        MTYYSDK.bindAccount(true);
                    }
                }
            }
        } else if ("5007".equals(code)) {
//            接收改变用户信息消息，并设置自动登录配置
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                StringHelper.logAccount("update user setting: ", setting);
            }

            try {
                // Only key silent_login with a value present changes the config: value 1 enables
                // silent login and any other number, e.g. 0 or 2, disables it; other keys and
                // malformed settings leave it as is.
                JSONObject settingObject = new JSONObject(setting);
                String name = settingObject.optString("key");
                if ("silent_login".equals(name) && settingObject.has("value")) {
                    int isSilentLogin = settingObject.optInt("value");
                    LoginConfig.setSilentLogin(isSilentLogin == 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if ("2004".equals(code)) {
            // Passes null for both values; true is returned so no ActivityTitle event follows.
            UserStorage.updatePhone(null, null);

            return true;
        } else if ("1010".equals(code)) {
            // Finishes with RESULT_OK and an empty Intent; returning true keeps the event from
            // being posted for this code.
            activity.setResult(Activity.RESULT_OK, new Intent());
            activity.finish();
            return true;
        } else if ("1011".equals(code)) {
            // Extras phone_cc and phone are added only if data parses; is_under_review is set and
            // the activity finishes with RESULT_OK either way.
            Intent data1 = new Intent();
            try {
                JSONObject jsonObject = new JSONObject(data);
                data1.putExtra("phone_cc", jsonObject.optString("phone_cc"));
                data1.putExtra("phone", jsonObject.optString("phone"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            data1.putExtra("is_under_review", true);
            activity.setResult(Activity.RESULT_OK, data1);
            activity.finish();
        } else if ("1012".equals(code) || "1013".equals(code)) {
            Intent data1 = new Intent();
            // The code itself, 1012 or 1013, is the only extra, letting the caller tell the two
            // apart.
            data1.putExtra("account_notice_code", code);
            activity.setResult(Activity.RESULT_OK, data1);
            activity.finish();
        } else if ("5008".equals(code)) {
            Intent data1 = new Intent();
            // The address is parsed from data and cast to Parcelable for the extra, so
            // AccountShippingAddress must implement Parcelable for the cast to succeed.
            data1.putExtra("address", (Parcelable) JsonUtils.fromJson(data, AccountShippingAddress.class));
            activity.setResult(Activity.RESULT_OK, data1);
            activity.finish();
        }
        return false;
    }


    /**
     * Sends device details back to the page under the stored handler name; when isAllow is false
     * every field is sent as an empty string instead of being read.
     */
    public void postClientInfo(final CommonWebView webView, boolean isAllow) {

        AccountSdkMTAppClientInfo accountSdkMTAppClientInfo = new AccountSdkMTAppClientInfo();

        // A null handler name is replaced so the script still carries a handler key.
        if (TextUtils.isEmpty(handlerName)) {
            handlerName = "";
        }

        accountSdkMTAppClientInfo.setClient_network(isAllow ? AppUtils.getNetworkType(TrackingApplication.currentApplication) : "");
        accountSdkMTAppClientInfo.setClient_operator(isAllow ? AppUtils.getOperatorName(TrackingApplication.currentApplication) : "");
        accountSdkMTAppClientInfo.setAndroid_id(isAllow ? AppUtils.getAndroidId(TrackingApplication.currentApplication) : "");
        accountSdkMTAppClientInfo.setClient_model(isAllow ? AppUtils.getDeviceModel() : "");
        accountSdkMTAppClientInfo.setDevice_name(isAllow ? AppUtils.getDeviceBrand() : "");
        accountSdkMTAppClientInfo.setClient_os(isAllow ? AppUtils.getOsVersion() : "");
        accountSdkMTAppClientInfo.setSerialNumber(isAllow ? AppUtils.getSimSerial(TrackingApplication.currentApplication, "") : "");

        // Built as a javascript: URL so loadUrl runs it in the page; the info object is serialized
        // to JSON and inserted as an object literal.
        final String scripts = "javascript:WebviewJsBridge.postMessage({handler: "
                + toScriptValue(handlerName)
                + ","
                + "data: " + JsonUtils.toJson(accountSdkMTAppClientInfo)
                + "});";

        // Queued with View.post so loadUrl runs on the view's UI thread, letting callers invoke
        // this from any thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(scripts);
            }
        });

    }


    /**
     * Numeric handler names are written bare and others as quoted JSON strings, e.g. 42 stays 42
     * while cb_1 becomes "cb_1" with quotes and escaping.
     */
    private static String toScriptValue(String value) {
        if (value != null && value.matches("\\d+")) {
            return value;
        }
        return JSONObject.quote(value);
    }


    /**
     * Empty parameter type; fields are read directly from the payload JSON instead.
     */
    public static class Model implements UnProguard {
    }

}
