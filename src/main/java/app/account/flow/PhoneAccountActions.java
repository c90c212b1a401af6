/*
 * Sends the account phone requests (unbind, associate, bind or create, send an SMS code, verify an
 * SMS code, and check whether a number is registered) through HttpManager, and handles their JSON
 * responses in callbacks. The static fields registerProcess, registerToken and accessToken are
 * shared state: parseLoginData fills them from a login payload, and most request builders read
 * them to pick the endpoint and the token. requestTextVerifyCode runs parseLoginData itself; the
 * other builders use whatever the last call left behind. Each request builder calls showLoading
 * before it sends, and its response handlers hide the loading view again. Results reach the screen
 * through runnables posted with runOnUiThread.
 */
package app.account.flow;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonSyntaxException;
import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.bean.AccountSdkAssocPhoneBean;
import com.renvozo.library.account.bean.AccountSdkBindDataBean;
import com.renvozo.library.account.bean.AccountSdkIsRegisteredBean;
import com.renvozo.library.account.bean.AccountSdkLoginResponseBean;
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean;
import com.renvozo.library.account.bean.AccountSdkSmsVerifyBean;
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.statistics.from.CheckPhoneRegisterFrom;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.webview.core.CommonWebView;

import account.login.AppealHelper;
import account.login.LoginSuccessUtil;
import account.network.StatisticsUtil;
import account.request.signing.CommonRequestParams;
import app.account.event.AccountSdkFacade;
import app.account.span.BaseDialog;
import app.download.file.StringDownloadCallback;
import app.net.HttpManager;
import app.net.RequestSpec;
import app.util.StringHelper;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneAccountActions {

    /**
     * Set only by parseLoginData from "register_process". When it is true and registerToken is
     * non-empty, requestAssocPhone and requestBindPhone switch to their create endpoints. In that
     * case those builders and the verify-code and registration-check builders send register_token
     * as a parameter.
     */
    public static boolean registerProcess = false;

    /**
     * Cleared to "" at the start of every parseLoginData call, so a payload with no
     * "register_token" key sends the builders back to the plain bind and assoc endpoints.
     */
    public static String registerToken = "";

    /**
     * Access token taken from the login payload. When it is empty outside register mode, the
     * builders fall back to AccountSdkFacade.getAccessToken().
     */
    public static String accessToken = "";

    /**
     * Written by checkPhoneCanBeRegisterForWebView, and each call replaces the earlier reference.
     * Because the reference is weak, get() can return null once the web view is gone.
     */
    public static WeakReference<com.renvozo.webview.core.CommonWebView> webViewRef;

    /**
     * dismissLoadingDialog sets this to null after dismissing it, so a second call does nothing.
     */
    public static BaseDialog loadingDialog;

    public static BaseDialog tipDialog;

    public static BaseDialog alertDialog;


    /**
     * Supplied by the caller of the assoc and registration-check flows. IsRegisteredCallback calls
     * handleConflict for code 20162; in the shown code the instance is otherwise only handed on to
     * dialog runnables.
     */
    public interface RegisterCallback {
        boolean isRegisterFlow();

        void handleConflict(BaseAccountSdkActivity activity);

        boolean isUpdateAllowed();

        boolean isBindFlow();
    }

    /**
     * UnbindCallback and BindCallback call onSuccess for meta code 0. They call onFailure for a
     * non-zero code with a message, a JSON parse error or a non-200 status. Neither method is
     * called when the bean or meta is null, or when a failing code has an empty message.
     */
    public interface ResultCallback {
        void onSuccess(BaseAccountSdkActivity activity);
        void onFailure();
    }

    /**
     * Can be called from a network callback thread because the message is shown by an
     * ActivityMessageRunnable posted to the UI thread.
     */
    public static void showToast(BaseAccountSdkActivity activity, final String message) {
        activity.runOnUiThread(new ActivityMessageRunnable(activity, message));
    }

    /**
     * The reference is cleared only inside the isShowing branch, so a dialog that exists but is
     * not showing stays referenced.
     */
    public static void dismissLoadingDialog() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Resets all three shared fields before parsing, so values from an earlier login never carry
     * into this one. An empty payload leaves them reset. For example,
     * {"register_process":true,"register_token":"t"} gives registerProcess=true, registerToken="t"
     * and accessToken="".
     */
    public static void parseLoginData(String platform, String loginData) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("loginDataAction begin : from=" + platform);
        }
        registerProcess = false;
        registerToken = "";
        accessToken = "";

        if (!TextUtils.isEmpty(loginData)) {
            try {
                JSONObject jsonObject = new JSONObject(loginData);
                if (jsonObject.has("register_process")) {
                    // optBoolean gives false when the value is not a boolean, so register mode is
                    // entered only on an explicit true.
                    registerProcess = jsonObject.optBoolean("register_process");//true 注册流程，false 登录，绑定流程
                }
                if (jsonObject.has("register_token")) {
                    registerToken = jsonObject.getString("register_token");//注册流程的token
                }
                if (TextUtils.isEmpty(accessToken) && jsonObject.has("access_token")) {
                    accessToken = jsonObject.getString("access_token");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AccountSdkLog.debug("getIntentData:JSONException");
            }
        }
        // The tokens are logged only as "***" or "", so their values never reach the debug log.
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            StringHelper.logBuilderAccount(StringHelper.newBuilderFromString("loginDataAction end : mRegisterProcess=").append(registerProcess)
                                                   .append(",mRegisterToken=").append(TextUtils.isEmpty(registerToken) ? "" : "***")
                                                   .append(",mAccessToken="), TextUtils.isEmpty(accessToken) ? "" : "***");
        }
    }

    /**
     * Takes its token only from AccountSdkFacade and ignores the shared accessToken and
     * registerToken, so the unbind targets the account that is logged in now.
     */
    public static void requestUnbindPhone(BaseAccountSdkActivity activity, ResultCallback callback) {
        activity.showLoading();
        final String url = StringHelper.appendLineSeparatorString(new StringBuilder(), "/account/unbind_phone.json");

        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            String debugStr = StringHelper.newBuilderFromString("requestBindPhone:mRegisterProcess=").append(registerProcess)
                                          .append(",mRegisterToken=").append(TextUtils.isEmpty(registerToken) ? "" : "***")
                                          .append(",url=").append(url)
                                          .toString();
            AccountSdkLog.d(debugStr);
        }
        RequestSpec request = new RequestSpec();
        request.setUrl(url);
        HashMap<String, String> params = CommonRequestParams.buildDefaultParams();
        String accessToken = AccountSdkFacade.getAccessToken();
        // The parameters are signed with the token first. The Access-Token header is added only
        // when the token is non-empty, so an anonymous request goes out without the header.
        CommonRequestParams.addSignedParams(request, false, accessToken, params, false);

        if (!TextUtils.isEmpty(accessToken)) {
            request.headers.put("Access-Token", accessToken);
        }

        HttpManager manager = HttpManager.getInstance();
        UnbindCallback callback2 = new UnbindCallback(activity, callback);
        // Each request here hands the request and callback to bindCallback and then enqueues them
        // on the manager's shared client, in that order.
        manager.bindCallback(request, callback2);
        manager.enqueue(request, callback2, manager.client);
    }

    /**
     * Holds the activity and result listener weakly, so a pending unbind does not keep them alive.
     * If the activity has been collected, the response is dropped without hiding the loading view
     * or notifying anyone.
     */
    public static class UnbindCallback extends StringDownloadCallback {

        public WeakReference<BaseAccountSdkActivity> activityRef;

        /**
         * Weak reference: the caller must keep its own strong reference to the ResultCallback, or
         * get() can return null before the response arrives.
         */
        public WeakReference<ResultCallback> callbackRef;

        public UnbindCallback(BaseAccountSdkActivity activity, ResultCallback callback) {
            this.activityRef = new WeakReference<>(activity);
            this.callbackRef = new WeakReference<>(callback);
        }

        /**
         * A transport failure shows only the generic error; the ResultCallback is not told.
         */
        @Override
        public void onError(RequestSpec request, Exception e) {
            BaseAccountSdkActivity activity = activityRef.get();
            if (null == activity) {
                return;
            }
            activity.hideLoading();
            String str = activity.getResources().getString(R.string.accountsdk_login_request_error);
            activity.runOnUiThread(new ActivityMessageRunnable(activity, str));
        }

        @Override
        public void onSuccess3(int statusCode, Map<String, List<String>> headers, String responseStr) {
            BaseAccountSdkActivity activity = activityRef.get();
            if (null == activity) {
                return;
            }
            ResultCallback callback = callbackRef.get();
            activity.hideLoading();
            // Only HTTP 200 is parsed. Any other status reports onFailure and shows the generic
            // error.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                try {
                    AccountSdkLoginResponseBean bean = JsonUtils.fromJson(responseStr, AccountSdkLoginResponseBean.class);
                    if (null != bean) {
                        AccountSdkLoginResponseBean.MetaBean metaBean = bean.getMeta();
                        if (null != metaBean && 0 == metaBean.getCode()) {
                            // Clears the locally stored phone before onSuccess, so the listener
                            // already sees the account with no phone.
                            UserStorage.updatePhone(null, null);
                            callback.onSuccess(activity);
                        } else if (null != metaBean && !TextUtils.isEmpty(metaBean.getMsg())) {
                            String msg = metaBean.getMsg();
                            activity.runOnUiThread(new ActivityMessageRunnable(activity, msg));
                            callback.onFailure();
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    callback.onFailure();
                    String str = activity.getResources().getString(R.string.accountsdk_login_request_error);
                    activity.runOnUiThread(new ActivityMessageRunnable(activity, str));
                }
            } else {
                callback.onFailure();
                String str = activity.getResources().getString(R.string.accountsdk_login_request_error);
                activity.runOnUiThread(new ActivityMessageRunnable(activity, str));
            }
        }
    }

    /**
     * Chooses create_and_assoc_phone.json in register mode (registerProcess true and registerToken
     * non-empty), and assoc_phone.json otherwise. verifyCode may be null and is put into the
     * parameters as given. allow_update=1 is added only when isAssocChecked is true.
     */
    public static void requestAssocPhone(BaseAccountSdkActivity activity, final AccountSdkBindDataBean loginBean, final String phoneCc, final String phone, @Nullable final String verifyCode, boolean isAssocChecked, final RegisterCallback registerCallback) {
        activity.showLoading();
        String url = StringHelper.appendLineSeparatorString(new StringBuilder(), "/account/assoc_phone.json");
        if (registerProcess && !TextUtils.isEmpty(registerToken)) {
            url = StringHelper.appendLineSeparatorString(new StringBuilder(), "/account/create_and_assoc_phone.json");
        }
        RequestSpec request = new RequestSpec();
        request.setUrl(url);
        HashMap<String, String> params = CommonRequestParams.buildDefaultParams();
        params.put("phone_cc", phoneCc);
        params.put("phone", phone);
        params.put("verify_code", verifyCode);
        if (isAssocChecked) {
            params.put("allow_update", "1");
        }

        // In register mode the register token goes into the parameters and the shared accessToken,
        // possibly empty, signs the request. Outside register mode an empty shared token is
        // replaced by the facade's token.
        String accessTokenTemp = accessToken;
        if (registerProcess && !TextUtils.isEmpty(registerToken)) {
            params.put("register_token", registerToken);
        } else {
            if (TextUtils.isEmpty(accessTokenTemp)) {
                accessTokenTemp = AccountSdkFacade.getAccessToken();
            }
        }

        CommonRequestParams.addSignedParams(request, false, accessTokenTemp, params, false);
        if (!TextUtils.isEmpty(accessTokenTemp)) {
            request.headers.put("Access-Token", accessTokenTemp);
        }

        HttpManager manager = HttpManager.getInstance();

        // The mode is captured while the request is built, so the response is parsed to match the
        // endpoint that was actually called.
        final boolean createAndAssoc = registerProcess && !TextUtils.isEmpty(registerToken);
        StringDownloadCallback callback2 = new StringDownloadCallback() {

            @Override
            public void onError(RequestSpec request, Exception e) {
                AccountSdkLog.debug("requestAssocPhone:onException " + e.toString());
                activity.hideLoading();
                //网络异常
                showToast(activity, activity.getResources().getString(R.string.accountsdk_login_request_error));
            }

            @Override
            public void onSuccess3(int code, Map<String, List<String>> headers, String body) {
                activity.hideLoading();
                // Non-200 statuses skip parsing and show the generic error toast.
                if (code == HttpURLConnection.HTTP_OK) {
                    StringHelper.logAccount("requestAssocPhone:", body);
                    try {
                        // The response type follows the endpoint chosen when the request was
                        // built, so a later parseLoginData call does not switch the branch.
                        if (createAndAssoc) {
                            // The create endpoint answers with a full login response. On code 0 it
                            // is stored as a new login, the loading dialog is dismissed, and the
                            // phone country code, number and uid are sent to the web page by
                            // BindPhoneWebRunnable.
                            AccountSdkLoginResponseBean responseBean = JsonUtils.fromJson(body,
                                                                                          AccountSdkLoginResponseBean.class);
                            if (null != responseBean) {
                                AccountSdkLoginResponseBean.MetaBean metaBean = responseBean.getMeta();
                                if (null != metaBean) {
                                    if (0 == metaBean.getCode()) {
                                        //登录成功
                                        LoginSuccessUtil.loginSuccessAction(activity, loginBean.getPlatform(), JsonUtils
                                                .toJson(responseBean.getResponse()), false);
                                        dismissLoadingDialog();
                                        // assoc_phone_cc arrives as a string and is turned into an
                                        // int, for example "86" gives 86.
                                        int phoneCode = Integer.parseInt(responseBean.getResponse().getUser().getAssoc_phone_cc());
                                        String phoneNum = responseBean.getResponse().getUser().getAssoc_phone();
                                        long identityNum = responseBean.getResponse().getUid();
                                        //发送手机号回调
                                        BindPhoneWebRunnable runnable = new BindPhoneWebRunnable(activity, phoneCode, phoneNum, identityNum);
                                        activity.runOnUiThread(runnable);
                                    } else if (40801 == metaBean.getCode()) {
                                        String msg = metaBean.getMsg();
                                        startRegisterFlow(activity,loginBean,phoneCc,phone,verifyCode,registerCallback);
                                    } else {
                                        String msg = metaBean.getMsg();
                                        activity.runOnUiThread(new ActivityMessageRunnable(activity, msg));
                                    }
                                }
                            }
                        } else {

                            // The plain assoc endpoint answers with an AccountSdkAssocPhoneBean,
                            // whose response carries only the associated-phone fields.
                            AccountSdkAssocPhoneBean bean = JsonUtils.fromJson(body, AccountSdkAssocPhoneBean.class);
                            if (null != bean) {
                                AccountSdkAssocPhoneBean.MetaBean metaBean = bean.getMeta();
                                if (null != metaBean) {
                                    if (0 == metaBean.getCode()) {
                                        // 关联手机号成功后，需要更新本地账号数据
                                        final String id = AccountSdkFacade.getIdEx();
                                        String loginData = loginBean.getLoginData();
                                        final AccountSdkLoginSuccessBean loginDataBean = JsonUtils.fromJson(loginData,
                                                                                                             AccountSdkLoginSuccessBean.class);
                                        if (AccountSdkFacade.isLoggedIn() && (null == loginDataBean || TextUtils.equals(id,
                                                                                                                                String.valueOf(loginDataBean.getUid())))) {
                                            String userInfoJson = LoginHistoryStore.getUserInfoJson();
                                            List<AccountSdkLoginSuccessBean> loginList = JsonUtils.fromJsonToList(userInfoJson,
                                                                                                                        AccountSdkLoginSuccessBean.class);
                                            // With an empty or unparsable history list no local
                                            // update happens, but the phone is still sent to the
                                            // web page below.
                                            if (null != loginList && !loginList.isEmpty()) {
                                                // Treats the first stored entry as the current
                                                // account.
                                                AccountSdkLoginSuccessBean userInfoBean = loginList.get(0);
                                                // The four associated-phone fields are copied from
                                                // the response, and the edited entry is then written
                                                // back through updateAccountList.
                                                userInfoBean.getUser().setAssoc_phone(bean.getResponse().getAssoc_phone());
                                                userInfoBean.getUser().setAssoc_phone_cc(bean.getResponse().getAssoc_phone_cc());
                                                userInfoBean.getUser().setAssoc_uid(bean.getResponse().getAssoc_uid());
                                                userInfoBean.getUser().setAssoc_phone_encoded(bean.getResponse()
                                                                                                      .getAssoc_phone_encoded());
                                                LoginHistoryStore.updateAccountList("update", "0", userInfoBean);
                                            }
                                        } else {
                                            // If the login data could not be parsed, no login is
                                            // saved on this path.
                                            if (null != loginDataBean) {
                                                loginDataBean.getUser().setAssoc_phone(bean.getResponse().getAssoc_phone());
                                                loginDataBean.getUser().setAssoc_phone_cc(bean.getResponse().getAssoc_phone_cc());
                                                loginDataBean.getUser().setAssoc_uid(bean.getResponse().getAssoc_uid());
                                                loginDataBean.getUser().setAssoc_phone_encoded(bean.getResponse()
                                                                                                       .getAssoc_phone_encoded());
                                                LoginSuccessUtil.loginSuccessAction(activity, loginBean.getPlatform(), JsonUtils
                                                        .toJson(loginDataBean), false);
                                            }
                                        }
                                        dismissLoadingDialog();
                                        int phoneCode = Integer.parseInt(bean.getResponse().getAssoc_phone_cc());
                                        String phoneNum = bean.getResponse().getAssoc_phone();
                                        // The uid arrives as a string and is parsed to a long, for
                                        // example "1001" gives 1001L.
                                        long identityNum = Long.parseLong(bean.getResponse().getAssoc_uid());
                                        //发送手机号回调
                                        BindPhoneWebRunnable runnable = new BindPhoneWebRunnable(activity, phoneCode, phoneNum, identityNum);
                                        activity.runOnUiThread(runnable);
                                    } else if (40801 == metaBean.getCode()) {
                                        String msg = metaBean.getMsg();
                                        startRegisterFlow(activity,loginBean,phoneCc,phone,verifyCode,registerCallback);
                                    } else if (20159 == metaBean.getCode()) {
                                        String msg = metaBean.getMsg();
                                        activity.runOnUiThread(new ShowDialogRunnable(activity,msg,registerCallback));
                                    } else {
                                        String msg = metaBean.getMsg();
                                        activity.runOnUiThread(new ActivityMessageRunnable(activity,msg));
                                    }
                                }
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        String msg = activity.getResources().getString(R.string.accountsdk_login_request_error);
                        activity.runOnUiThread(new ActivityMessageRunnable(activity, msg));
                    }
                } else {
                    //传输错误,　关联手机号失败
                    showToast(activity,
                              activity.getResources().getString(R.string.accountsdk_login_request_error));
                }
            }
        };
        manager.bindCallback(request, callback2);
        manager.enqueue(request, callback2, manager.client);
    }

    /**
     * Sends no request. It only posts ShowBindFailRunnable to the UI thread with the original
     * inputs and callback.
     */
    public static void startRegisterFlow(BaseAccountSdkActivity activity, AccountSdkBindDataBean loginBean, String phoneCc, String phone, String verifyCode, RegisterCallback callback) {
        activity.runOnUiThread(new ShowBindFailRunnable(activity,callback,loginBean,phoneCc,phone,verifyCode));
    }

    /**
     * Calls create.json in register mode and bind_phone.json otherwise, with is_operators fixed to
     * "0". The token is chosen the same way as in requestAssocPhone. sceneType and
     * checkPhoneRegisterFrom are used only for the statistics report after a successful response.
     */
    public static void requestBindPhone(BaseAccountSdkActivity activity, AccountSdkBindDataBean loginBean, final String phoneCc, final String phone, @Nullable String verifyCode, final SceneType sceneType, @CheckPhoneRegisterFrom int checkPhoneRegisterFrom) {
        activity.showLoading();
        String url = StringHelper.appendLineSeparatorString(new StringBuilder(), "/account/bind_phone.json");
        if (registerProcess && !TextUtils.isEmpty(registerToken)) {
            url = StringHelper.appendLineSeparatorString(new StringBuilder(), "/account/create.json");
        }

        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.d(StringHelper.newBuilderFromString("requestBindPhone:mRegisterProcess=").append(registerProcess)
                                       .append(",mRegisterToken=").append(TextUtils.isEmpty(registerToken) ? "" : "***")
                                       .append(",url=").append(url).toString());
        }

        RequestSpec request = new RequestSpec();
        request.setUrl(url);

        HashMap<String, String> params = CommonRequestParams.buildDefaultParams();
        params.put("is_operators", "0");
        params.put("phone_cc", phoneCc);
        params.put("phone", phone);
        params.put("verify_code", verifyCode);

        // In register mode the shared accessToken is used as it is, even when empty. Otherwise an
        // empty one falls back to the facade token.
        String accessTokenTemp = accessToken;
        if (registerProcess && !TextUtils.isEmpty(registerToken)) {
            params.put("register_token", registerToken);
        } else {
            if (TextUtils.isEmpty(accessTokenTemp)) {
                accessTokenTemp = AccountSdkFacade.getAccessToken();
            }
        }
        CommonRequestParams.addSignedParams(request, false, accessTokenTemp, params, false);
        if (!TextUtils.isEmpty(accessTokenTemp)) {
            request.headers.put("Access-Token", accessTokenTemp);
        }

        HttpManager manager = HttpManager.getInstance();
        StringDownloadCallback callback = new StringDownloadCallback() {

            @Override
            public void onError(RequestSpec request, Exception e) {
                activity.hideLoading();
                //网络异常
                showToast(activity, activity.getResources().getString(R.string.accountsdk_login_request_error));
            }

            @Override
            public void onSuccess3(int code, Map<String, List<String>> headers, String body) {
                activity.hideLoading();
                if (code == HttpURLConnection.HTTP_OK) {
                    try {
                        AccountSdkLoginResponseBean bean = JsonUtils.fromJson(body, AccountSdkLoginResponseBean.class);
                        if (null != bean) {
                            AccountSdkLoginResponseBean.MetaBean metaBean = bean.getMeta();
                            // Only meta code 0 reaches the statistics, account update and result
                            // steps. A non-zero code with a message shows that message, and
                            // anything else is silent.
                            if (null != metaBean && 0 == metaBean.getCode()) {
                                // The report arguments depend on register_process and on where the
                                // check came from. A registering user with from 2 sends C12A3L1,
                                // otherwise C4A3L2. A non-registering user sends C12A3L1 for from
                                // 2, C4A3L1 for from 0 and C3A3L1 otherwise. For example, from 1
                                // on a plain bind reports ("3","3","C3A3L1").
                                if (bean.getResponse().isRegister_process()) {
                                    if (checkPhoneRegisterFrom == 2) {
                                        StatisticsUtil.reportAd(sceneType, "12", "3", "C12A3L1");
                                    } else {
                                        StatisticsUtil.reportAd(sceneType, "4", "3", "C4A3L2");
                                    }
                                } else {
                                    if (checkPhoneRegisterFrom == 2) {
                                        StatisticsUtil.reportAd(sceneType, "12", "3", "C12A3L1");
                                    } else if (checkPhoneRegisterFrom == 0) {
                                        StatisticsUtil.reportAd(sceneType, "4", "3", "C4A3L1");
                                    } else {
                                        StatisticsUtil.reportAd(sceneType, "3", "3", "C3A3L1");
                                    }
                                }
                                // If the response is for the account already logged in, the stored
                                // account list and the history entry are updated in place. Any
                                // other uid is treated as a fresh login through
                                // loginSuccessAction.
                                final String id = AccountSdkFacade.getIdEx();
                                if (AccountSdkFacade.isLoggedIn() && (TextUtils.equals(id, String
                                        .valueOf(bean.getResponse().getUid())))) {
                                    LoginHistoryStore.updateAccountList("update", "0", bean.getResponse());
                                    //更新历史表
                                    AccountSdkUserHistoryBean userHistory = new AccountSdkUserHistoryBean();
                                    // The history row is written only when the response and its
                                    // user are present.
                                    if (null != bean.getResponse() && null != bean.getResponse().getUser()) {
                                        userHistory.setUid("" + bean.getResponse().getUser().getId());
                                        userHistory.setPhone_cc("" + bean.getResponse().getUser().getPhone_cc());
                                        userHistory.setPhone(bean.getResponse().getUser().getPhone());
                                        UserHistory.updateHistoryUser(userHistory);
                                    }
                                } else {
                                    LoginSuccessUtil.loginSuccessAction(activity, loginBean.getPlatform(), JsonUtils
                                            .toJson(bean.getResponse()), false);
                                }
                                // Here phone_cc is already an int in the login response, so no
                                // parsing is needed, unlike in the assoc flow.
                                int phoneCode = bean.getResponse().getUser().getPhone_cc();
                                String phoneNum = bean.getResponse().getUser().getPhone();
                                activity.runOnUiThread(new BindPhoneResultRunnable(phoneCode,phoneNum,activity));
                            } else if (null != metaBean && !TextUtils.isEmpty(metaBean.getMsg())) {
                                String msg = metaBean.getMsg();
                                showToast(activity, msg);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        showToast(activity, activity.getResources().getString(R.string.accountsdk_login_request_error));
                    }
                } else {
                    showToast(activity, activity.getResources().getString(R.string.accountsdk_login_request_error));
                }
            }
        };

        manager.bindCallback(request, callback);
        manager.enqueue(request, callback, manager.client);
    }

    /**
     * parseLoginData runs first so that the token selection below reflects this loginBean and not
     * state left by an earlier flow. A captcha is sent only when a signature is given, scene_type
     * is left out for a null or FULL_SCREEN scene, and ignore_already_registered is always "1".
     */
    public static void requestTextVerifyCode(BaseAccountSdkActivity activity, final String phoneCc, final String phone, final String type,
                                                @NonNull  AccountSdkBindDataBean loginBean,
                                                String captchaSignature, ImageView ivCaptcha, @NonNull PhoneVerifyRequests.VoiceVerifyListener listener, CommonWebView commonWebView, @Nullable SceneType sceneType) {
        activity.showLoading();
        parseLoginData(loginBean.getPlatform(), loginBean.getLoginData());
        RequestSpec request = new RequestSpec();
        // buildRequestParams receives the endpoint path, the request and the phone_cc pair, and
        // returns the parameter map that the lines below fill in.
        HashMap<String, String> params = StringHelper.buildRequestParams(new StringBuilder(), "/common/text_verify_code.json", request, "phone_cc", phoneCc);
        params.put("phone", phone);
        params.put("type", type);
        if (!TextUtils.isEmpty(captchaSignature)) {
            params.put("captcha", AppealHelper.signCaptcha(captchaSignature));
        }
        if (sceneType != null && SceneType.FULL_SCREEN != sceneType) {
            params.put("scene_type", sceneType.getType());
        }

        params.put("ignore_already_registered", "1");

        String accessTokenTemp = accessToken;
        if (registerProcess && !TextUtils.isEmpty(registerToken)) {
            params.put("register_token", registerToken);
        } else {
            if (TextUtils.isEmpty(accessTokenTemp)) {
                accessTokenTemp = AccountSdkFacade.getAccessToken();
            }
        }

        CommonRequestParams.addSignedParams(request, false, accessTokenTemp, params, false);
        if (!TextUtils.isEmpty(accessTokenTemp)) {
            request.headers.put("Access-Token", accessTokenTemp);
        }

        // The callback's constructor also registers itself, the listener, the web view and the
        // captcha view with the activity.
        SmsVerifyCallback callback = new SmsVerifyCallback(activity,phoneCc,phone,type,loginBean,ivCaptcha,listener,commonWebView,sceneType);
        HttpManager manager = HttpManager.getInstance();
        manager.bindCallback(request, callback);
        manager.enqueue(request, callback, manager.client);
    }

    /**
     * Keeps the activity, listener, web view and captcha view weakly and the request inputs by
     * value. The same objects are registered with the activity's retained objects, and
     * isActivityAlive releases three of them when a response arrives. DialogCallbackAdapter
     * receives this instance, so a captcha retry can reuse the stored inputs.
     */
    public static class SmsVerifyCallback extends StringDownloadCallback {
        public final WeakReference<BaseAccountSdkActivity> activityRef;

        public final WeakReference<PhoneVerifyRequests.VoiceVerifyListener> dialogRef;

        public final WeakReference<com.renvozo.webview.core.CommonWebView> webViewRef;

        public final WeakReference<ImageView> imageViewRef;

        public final String phoneCc;

        public final String phone;

        /**
         * Receives the type argument of requestTextVerifyCode.
         */
        public final String sceneTypeCode;

        public final SceneType sceneType;

        public final AccountSdkBindDataBean bindData;

        public SmsVerifyCallback(BaseAccountSdkActivity activity, String phoneCc, String phone,
                                 String sceneTypeCode, AccountSdkBindDataBean bindData, ImageView ivCaptcha, @NonNull PhoneVerifyRequests.VoiceVerifyListener dialog, CommonWebView commonWebView, SceneType sceneType) {
            this.activityRef = new WeakReference<>(activity);
            this.dialogRef = new WeakReference<>(dialog);
            this.webViewRef = new WeakReference<>(commonWebView);
            this.imageViewRef = new WeakReference<>(ivCaptcha);
            this.phoneCc = phoneCc;
            this.phone = phone;
            this.sceneTypeCode = sceneTypeCode;
            this.bindData = bindData;
            this.sceneType = sceneType;
            // Registers this callback and the three passed objects with the activity.
            // isActivityAlive later removes the listener, web view and captcha view, and leaves
            // this callback registered.
            activity.addRetainedObject(this);
            activity.addRetainedObject(dialog);
            activity.addRetainedObject(commonWebView);
            activity.addRetainedObject(ivCaptcha);
        }

        /**
         * activity 仍可用时释放其保留的对象并返回 true
         */
        public final boolean isActivityAlive(BaseAccountSdkActivity activity) {
            // A null or finishing activity returns false before anything is removed, so the
            // retained objects stay registered in that case.
            if (activity == null || activity.isFinishing()) {
                return false;
            }
            // Any of these may already be null. remove is then called with null.
            PhoneVerifyRequests.VoiceVerifyListener dialog = dialogRef.get();
            CommonWebView commonWebView = webViewRef.get();
            ImageView ivCaptcha = imageViewRef.get();
            activity.retainedObjects.remove(dialog);
            activity.retainedObjects.remove(commonWebView);
            activity.retainedObjects.remove(ivCaptcha);
            return true;
        }

        @Override
        public void onError(RequestSpec request, Exception e) {
            BaseAccountSdkActivity activity = activityRef.get();
            // On a dead or finishing activity the error is dropped with no toast and no listener
            // call.
            if (isActivityAlive(activity)) {
                activity.hideLoading();
                //网络异常
                String errorMsg = activity.getString(R.string.accountsdk_login_request_error);
                PhoneVerifyRequests.VoiceVerifyListener dialog = dialogRef.get();
                activity.runOnUiThread(new FinishAndToastRunnable(activity,errorMsg,dialog));
            }
        }

        @Override
        public void onSuccess3(int code, Map<String, List<String>> headers, String body) {
            BaseAccountSdkActivity activity = activityRef.get();
            // The referents are read into locals before isActivityAlive releases them from the
            // activity, so the locals stay strongly held for the rest of this handler.
            PhoneVerifyRequests.VoiceVerifyListener dialog = dialogRef.get();
            CommonWebView commonWebView = webViewRef.get();
            ImageView ivCaptcha = imageViewRef.get();
            if (!isActivityAlive(activity)) {
                return;
            }
            activity.hideLoading();

            if (code == HttpURLConnection.HTTP_OK) {
                try {
                    AccountSdkSmsVerifyBean bean = JsonUtils.fromJson(body, AccountSdkSmsVerifyBean.class);
                    if (null != bean) {
                        AccountSdkSmsVerifyBean.MetaBean metaBean = bean.getMeta();
                        // Code 0 closes the popup and calls the listener's onSuccess on the UI
                        // thread, after checking again that the activity is not finishing.
                        if (null != metaBean && 0 == metaBean.getCode()) {
                            activity.dismissPopupWindow();
                            if (!activity.isFinishing()) {
                                activity.runOnUiThread(dialog::onSuccess);
                            }
                        } else if (null != metaBean && !CaptchaHelper.handleCaptchaError(activity, metaBean.getCode(), metaBean.getMsg(),
                                                                                        ivCaptcha, new DialogCallbackAdapter(this, activity, dialog,  commonWebView))) {
                            // captcha 相关错误码未被处理时，提示错误信息
                            activity.dismissPopupWindow();
                            String msg = metaBean.getMsg();
                            activity.runOnUiThread(new FinishAndToastRunnable(activity,msg,dialog));
                        }
                    } else {
                        // A null bean is treated as a failed request: the popup closes and the
                        // generic error is shown through the listener runnable.
                        activity.dismissPopupWindow();
                        String errorMsg = activity.getString(R.string.accountsdk_login_request_error);
                        activity.runOnUiThread(new FinishAndToastRunnable(activity,errorMsg,dialog));
                    }
                } catch (JsonSyntaxException e) {
                    String errorMsg = activity.getString(R.string.accountsdk_login_request_error);
                    activity.runOnUiThread(new FinishAndToastRunnable(activity,errorMsg,dialog));
                }
            } else {
                String errorMsg = activity.getString(R.string.accountsdk_login_request_error);
                activity.runOnUiThread(new FinishAndToastRunnable(activity,errorMsg,dialog));
            }
        }
    }

    /**
     * Uses only the facade token; the shared register fields are neither read nor changed. The
     * outcome goes to the ResultCallback through BindCallback.
     */
    public static void verifySmsCode(BaseAccountSdkActivity activity,final String phoneCc, final String phone, @Nullable String verifyCode, ResultCallback callback) {
        activity.showLoading();
        final String url = StringHelper.appendLineSeparatorString(new StringBuilder(), "/common/verify_sms_code.json");
        RequestSpec request = new RequestSpec();
        request.setUrl(url);
        HashMap<String, String> params = CommonRequestParams.buildDefaultParams();
        params.put("phone_cc", phoneCc);
        params.put("phone", phone);
        params.put("verify_code", verifyCode);

        String accessTokenTemp = AccountSdkFacade.getAccessToken();
        CommonRequestParams.addSignedParams(request, false, accessTokenTemp, params, false);
        if (!TextUtils.isEmpty(accessTokenTemp)) {
            request.headers.put("Access-Token", accessTokenTemp);
        }

        HttpManager manager = HttpManager.getInstance();
        BindCallback callback2 = new BindCallback(activity,callback);
        manager.bindCallback(request, callback2);
        manager.enqueue(request, callback2, manager.client);
    }

    /**
     * Works like UnbindCallback but changes no local data on success. It holds the activity and
     * listener weakly, drops the response once the activity is gone, and reports onFailure for a
     * failing code with a message, malformed JSON or a non-200 status.
     */
    public static class BindCallback extends StringDownloadCallback {

        public WeakReference<BaseAccountSdkActivity> activityRef;

        /**
         * The caller must keep a strong reference to the listener until the response arrives.
         */
        public WeakReference<ResultCallback> callbackRef;

        public BindCallback(BaseAccountSdkActivity activity, ResultCallback callback) {
            this.activityRef = new WeakReference<>(activity);
            this.callbackRef = new WeakReference<>(callback);
        }

        @Override
        public void onError(RequestSpec request, Exception e) {
            BaseAccountSdkActivity activity = activityRef.get();
            if (null == activity) {
                return;
            }
            // A transport error shows only the generic message; the ResultCallback is not told.
            activity.hideLoading();
            String str = activity.getResources().getString(R.string.accountsdk_login_request_error);
            activity.runOnUiThread(new ActivityMessageRunnable(activity, str));
        }

        @Override
        public void onSuccess3(int statusCode, Map<String, List<String>> headers, String responseStr) {
            BaseAccountSdkActivity activity = activityRef.get();
            if (null == activity) {
                return;
            }
            ResultCallback callback = callbackRef.get();

            activity.hideLoading();
            if (statusCode == HttpURLConnection.HTTP_OK) {
                try {
                    AccountSdkLoginResponseBean bean = JsonUtils.fromJson(responseStr, AccountSdkLoginResponseBean.class);
                    if (null != bean) {
                        AccountSdkLoginResponseBean.MetaBean metaBean = bean.getMeta();
                        // Success calls only the listener's onSuccess.
                        if (null != metaBean && 0 == metaBean.getCode()) {
                            callback.onSuccess(activity);
                        } else if (null != metaBean && !TextUtils.isEmpty(metaBean.getMsg())) {
                            String msg = metaBean.getMsg();
                            activity.runOnUiThread(new ActivityMessageRunnable(activity, msg));
                            callback.onFailure();
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    callback.onFailure();
                    String str = activity.getResources().getString(R.string.accountsdk_login_request_error);
                    activity.runOnUiThread(new ActivityMessageRunnable(activity, str));
                }
            } else {
                callback.onFailure();
                String str = activity.getResources().getString(R.string.accountsdk_login_request_error);
                activity.runOnUiThread(new ActivityMessageRunnable(activity, str));
            }
        }
    }

    /**
     * Checks whether the phone already has an account; IsRegisteredCallback binds it or opens the
     * login/bind dialog. The web view is kept for the bind result that follows.
     */
    public static void checkPhoneCanBeRegisterForWebView(BaseAccountSdkActivity activity, AccountSdkBindDataBean bindData, String phoneCc, String phone, String verifyCode, SceneType sceneType, boolean allowUpdate, @CheckPhoneRegisterFrom int from, RegisterCallback callback, CommonWebView webView) {
        activity.showLoading();
        // Replaces any web view stored by an earlier call.
        webViewRef = new WeakReference<>(webView);
        RequestSpec request = new RequestSpec();
        HashMap<String, String> params = StringHelper.buildRequestParams(new StringBuilder(), "/common/is_phone_registered.json", request, "phone_cc", phoneCc);
        params.put("phone", phone);
        // The token is chosen as in the other builders: the register token in register mode,
        // otherwise the shared access token, falling back to the facade token.
        String accessTokenTemp = accessToken;
        if (registerProcess && !TextUtils.isEmpty(registerToken)) {
            params.put("register_token", registerToken);
        } else if (TextUtils.isEmpty(accessTokenTemp)) {
            accessTokenTemp = AccountSdkFacade.getAccessToken();
        }
        CommonRequestParams.addSignedParams(request, false, accessTokenTemp, params, false);
        if (!TextUtils.isEmpty(accessTokenTemp)) {
            request.headers.put("Access-Token", accessTokenTemp);
        }
        IsRegisteredCallback isRegisteredCallback = new IsRegisteredCallback(activity, bindData, phoneCc, phone, verifyCode, sceneType, allowUpdate, from, callback);
        HttpManager manager = HttpManager.getInstance();
        manager.bindCallback(request, isRegisteredCallback);
        manager.enqueue(request, isRegisteredCallback, manager.client);
    }

    /**
     * Carries the original bind inputs so that the response can go on to requestBindPhone or
     * LoginBindDialogTask without asking the caller again.
     */
    public static class IsRegisteredCallback extends StringDownloadCallback {
        public final WeakReference<BaseAccountSdkActivity> activityRef;
        public final String phoneCc;
        public final String phone;
        public final String verifyCode;
        public final SceneType sceneType;
        @CheckPhoneRegisterFrom
        public final int checkFrom;
        public final AccountSdkBindDataBean bindData;
        public final boolean allowUpdate;
        /**
         * Held weakly like the activity, so the caller must keep the RegisterCallback reachable
         * until the response arrives.
         */
        public final WeakReference<RegisterCallback> callbackRef;

        public IsRegisteredCallback(BaseAccountSdkActivity activity, AccountSdkBindDataBean bindData, String phoneCc, String phone, String verifyCode, SceneType sceneType, boolean allowUpdate, @CheckPhoneRegisterFrom int checkFrom, RegisterCallback callback) {
            this.activityRef = new WeakReference<>(activity);
            this.phoneCc = phoneCc;
            this.phone = phone;
            this.verifyCode = verifyCode;
            this.sceneType = sceneType;
            this.checkFrom = checkFrom;
            this.bindData = bindData;
            this.allowUpdate = allowUpdate;
            this.callbackRef = new WeakReference<>(callback);
        }

        @Override
        public void onError(RequestSpec request, Exception e) {
            // A collected activity drops the error silently.
            BaseAccountSdkActivity activity = activityRef.get();
            if (null == activity) {
                return;
            }
            activity.hideLoading();
            String str = activity.getResources().getString(R.string.accountsdk_login_request_error);
            activity.runOnUiThread(new ActivityMessageRunnable(activity, str));
        }

        @Override
        public void onSuccess3(int statusCode, Map<String, List<String>> headers, String responseStr) {
            BaseAccountSdkActivity activity = activityRef.get();
            if (null == activity) {
                return;
            }
            RegisterCallback callback = callbackRef.get();
            activity.hideLoading();

            if (statusCode == HttpURLConnection.HTTP_OK) {
                try {
                    AccountSdkIsRegisteredBean isRegisteredBean = JsonUtils.fromJson(responseStr, AccountSdkIsRegisteredBean.class);
                    if (null != isRegisteredBean) {
                        AccountSdkIsRegisteredBean.MetaBean metaBean = isRegisteredBean.getMeta();
                        // On code 0, is_registered 0 means the number is free and the bind request
                        // starts at once. Any other value opens LoginBindDialogTask with the
                        // existing user and the current user, so the person can choose how to go
                        // on.
                        if (null != metaBean && 0 == metaBean.getCode()) {
                            AccountSdkIsRegisteredBean.ResponseInfo responseInfoBean = isRegisteredBean.getResponse();
                            if (null != responseInfoBean && !TextUtils.isEmpty("" + responseInfoBean.getIs_registered())) {
                                AccountSdkIsRegisteredBean.UserData userBean = responseInfoBean.getUser();
                                if (0 == responseInfoBean.getIs_registered()) {
                                    // The bind request is started from this response handler.
                                    // requestBindPhone calls showLoading() itself before it is sent.
                                    requestBindPhone(activity, bindData, phoneCc, phone, verifyCode, sceneType, checkFrom);
                                } else {
                                    LoginBindDialogTask dialogTask = new LoginBindDialogTask(activity,allowUpdate,phone,sceneType,bindData,phoneCc,verifyCode,callback,userBean,responseInfoBean.getCurrent_user());
                                    activity.runOnUiThread(dialogTask);
                                }
                            }
                        } else if (null != metaBean && !TextUtils.isEmpty(metaBean.getMsg())) {
                            // Failing codes are handled only when the server sends a message.
                            // 25004 opens a dialog with the RegisterCallback, 20162 first calls
                            // handleConflict and then shows the message, and every other code
                            // shows the message alone.
                            if (25004 == metaBean.getCode()) {
                                String msg = metaBean.getMsg();
                                activity.runOnUiThread(new ShowDialogRunnable(activity,msg,callback));
                            } else if (20162 == metaBean.getCode()) {
                                callback.handleConflict(activity);
                                String msg = metaBean.getMsg();
                                activity.runOnUiThread(new ActivityMessageRunnable(activity, msg));
                            } else {
                                String msg = metaBean.getMsg();
                                activity.runOnUiThread(new ActivityMessageRunnable(activity, msg));
                            }
                        }
                    } else {
                        // A response that parses to null is treated like a transport error.
                        String str = activity.getResources().getString(R.string.accountsdk_login_request_error);
                        activity.runOnUiThread(new ActivityMessageRunnable(activity, str));
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    String str = activity.getResources().getString(R.string.accountsdk_login_request_error);
                    activity.runOnUiThread(new ActivityMessageRunnable(activity, str));
                }
            } else {
                String str = activity.getResources().getString(R.string.accountsdk_login_request_error);
                activity.runOnUiThread(new ActivityMessageRunnable(activity, str));
            }
        }
    }

}
