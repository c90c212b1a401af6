/*
 * Keeps the shared SSO state and performs SSO login with it. updateData, fed by SsoCheckCallback
 * and removeData, stores the token entries, picks one as currentJson and fills selectedList, all
 * under the class lock. loginBySso sends currentJson through doSsoRequest, whose callback reports
 * to the optional LoginResultListener and shows errors through showError. A 40402 reply makes
 * removeData drop that token's entry and recompute the selection.
 */
package account.login;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.renvozo.library.account.activity.AccountSdkWebViewActivity;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.bean.AccountSdkLoginResponseBean;
import com.renvozo.library.account.bean.AccountSdkLoginSsoCheckBean;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.util.AccountSdkLog;

import account.network.StatisticsUtil;
import account.params.NamedValue;
import account.request.signing.CommonRequestParams;
import account.request.signing.LoginErrorHelper;
import app.account.event.AccountSdkFacade;
import app.account.event.LoginResultListener;
import app.account.flow.DialogUtil;
import app.account.flow.JsonUtils;
import app.download.file.StringDownloadCallback;
import app.net.HttpManager;
import app.net.RequestSpec;
import app.util.StringHelper;
import org.greenrobot.eventbus.EventBus;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class SsoLoginUtil {
    /**
     * Holds the JSON of the entry chosen by updateData, which loginBySso sends as
     * check_access_token; it is empty when no entries are cached.
     */
    public static String currentJson = "";
    /**
     * Holds the uid of the chosen entry; updateData sets it to null when it receives an empty or
     * null list.
     */
    public static String currentUid = "";
    /**
     * True only when at least one cached entry matched clientIds.
     */
    public static boolean hasSelection = false;
    /**
     * Lists the preferred client ids in priority order; updateData only reads this, and an empty
     * list selects every entry and chooses the first.
     */
    public static List<String> clientIds = Collections.emptyList();
    /**
     * Holds the entries matching clientIds in their original list order, or the whole list when
     * none match or clientIds is empty; every updateData call clears it first.
     */
    public static final List<AccountSdkLoginSsoCheckBean.DataBean> selectedList = new ArrayList<>();

    /**
     * Holds the last list given to updateData, stored by reference, so removeData's
     * iterator.remove changes that same list; it is null when the last list was empty or none has
     * been given.
     */
    public static List<AccountSdkLoginSsoCheckBean.DataBean> dataList;

    /**
     * 显示错误信息
     *
     * @param message 错误文案
     */
    public static void showError(Activity activity, boolean isDialog, String message) {
        // The event is posted for any activity, but the message is shown only on a
        // BaseAccountSdkActivity; an empty or null message makes ShowErrorRunnable fall back to
        // the generic quick-login error.
        EventBus.getDefault().post(new NamedValue(message));
        if (activity instanceof BaseAccountSdkActivity) {
            final BaseAccountSdkActivity accountSdkActivity = (BaseAccountSdkActivity) activity;
            activity.runOnUiThread(new ShowErrorRunnable(activity, message,isDialog,accountSdkActivity));
        }
    }

    /**
     * 移除Sso数据
     *
     * @param strAccessToken access_token json数据
     */
    public static void removeData(String strAccessToken) {
        // The argument is the token JSON that was sent, so parsing it back yields the client_id to
        // look up.
        AccountSdkLoginSsoCheckBean.DataBean accountSdkLoginSsoMetaBean
                = JsonUtils.fromJson(strAccessToken, AccountSdkLoginSsoCheckBean.DataBean.class);
        if (accountSdkLoginSsoMetaBean != null) {
            synchronized (SsoLoginUtil.class) {
                if (dataList != null) {
                    Iterator<AccountSdkLoginSsoCheckBean.DataBean> iterator = dataList.iterator();
                    while (iterator.hasNext()) {
                        // Only the first entry with an equal client_id is removed, and
                        // TextUtils.equals treats two nulls as equal.
                        if (TextUtils.equals(iterator.next().getClient_id(), accountSdkLoginSsoMetaBean.getClient_id())) {
                            iterator.remove();
                            break;
                        }
                    }
                    // updateData runs even when nothing matched, re-picking currentJson from the
                    // remaining list; Java's reentrant monitor lets it take the class lock already
                    // held here.
                    updateData(dataList);
                }
            }
        }
    }

    /**
     * sso登录
     */
    public static void loginBySso(SceneType sceneType, Activity activity, boolean isDialog, String loginCheckActionLink, LoginResultListener listener) {
        // Always sends currentJson with type 5, event C5A3L1 and no captcha; when no SSO data is
        // cached, currentJson is empty and is still sent.
        doSsoRequest(sceneType, "5", "C5A3L1", activity, currentJson, isDialog, null, listener);
    }


    /**
     * The type and event values reach StatisticsUtil.reportEvent on success and the
     * EmailCaptchaListener built for LoginErrorHelper, and a non-empty verification is sent as a
     * captcha.
     */
    public static void doSsoRequest(SceneType sceneType, String type, String event, Activity activity,
                                    String checkAccessToken, boolean isDialog, String verification, LoginResultListener listener) {

        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            StringHelper.logAccount("LoginSso requestLoginSso:", checkAccessToken);
        }

        if (activity instanceof BaseAccountSdkActivity) {
            ((BaseAccountSdkActivity) activity).showLoading();
        }

        // 网络开始
        RequestSpec r = new RequestSpec();
        String url = "/sso/access_token.json";
        // StringHelper.buildRequestParams receives the SSO path, the request and the
        // check_access_token pair, and returns the map that the remaining fields go into.
        HashMap<String, String> map = StringHelper.buildRequestParams(new StringBuilder(), url, r, "check_access_token", checkAccessToken);

        if (!TextUtils.isEmpty(verification)) {
            // As in requestVerifyCode, a non-empty verification is passed through
            // AppealHelper.signCaptcha before it is sent.
            map.put("captcha", AppealHelper.signCaptcha(verification));
        }

        CommonRequestParams.addSignedParams(r, false, "", map, false);

        HttpManager client = CommonRequestParams.getNetworkClient();
        StringDownloadCallback callback = new StringDownloadCallback() {
            @Override
            public void onError(RequestSpec r, Exception e) {
                // A network failure reports code -1 with a null message, hides loading and shows
                // the generic error by passing an empty message.
                if(listener != null){
                    listener.onLoginFailed(-1,null);
                }
                if (activity instanceof BaseAccountSdkActivity) {
                    BaseAccountSdkActivity accountActivity = (BaseAccountSdkActivity) activity;

                    accountActivity.hideLoading();
                }

                showError(activity, isDialog, "");
            }

            @Override
            public void onSuccess3(int status, Map<String, List<String>> headers, String body) {
                // Loading is hidden before any branch, whatever the status.
                if (activity instanceof BaseAccountSdkActivity) {
                    BaseAccountSdkActivity accountActivity = (BaseAccountSdkActivity) activity;
                    accountActivity.hideLoading();
                }

                if (status == HttpURLConnection.HTTP_OK) {
                    try {
                        AccountSdkLoginResponseBean loginResponseBean = JsonUtils.fromJson(body, AccountSdkLoginResponseBean.class);
                        if (loginResponseBean != null) {
                            AccountSdkLoginResponseBean.MetaBean metaBean = loginResponseBean.getMeta();
                            if (metaBean != null && metaBean.getCode() == 0) {

                                // The statistics event gets a HasPhone or NoPhone suffix from
                                // LoginThirdUtil.userHasPhone; when that returns true, loginBySso
                                // reports event C5A3L1 with HasPhone.
                                String eventLast = "NoPhone";
                                if (LoginThirdUtil.userHasPhone(loginResponseBean)) {
                                    eventLast = "HasPhone";
                                }

                                StatisticsUtil.reportEvent(sceneType, type, "3", event, eventLast);

                                String json = JsonUtils.toJson(loginResponseBean.getResponse());

                                // The success handler receives both the re-serialized JSON and the
                                // response object, before the listener is told of the success.
                                LoginThirdUtil.handleLoginSuccess(activity, null, "sso", json, loginResponseBean.getResponse());

                                if(listener != null) {
                                    listener.onLoginSuccess(loginResponseBean.getResponse());
                                }

                            } else if (metaBean != null && metaBean.getCode() == 26083
                                    && !TextUtils.isEmpty(metaBean.getMsg())) {
                                //设备保护
                                if (activity instanceof BaseAccountSdkActivity) {
                                    // For code 26083 with a message, any confirm dialog is
                                    // dismissed and the message is shown. A web view then opens at
                                    // the login-protect dispatch page with the response sid
                                    // appended as a query parameter, and the listener is told of
                                    // the failure.
                                    BaseAccountSdkActivity accountActivity = (BaseAccountSdkActivity) activity;
                                    accountActivity.dismissConfirmDialog();
                                }

                                showError(activity, isDialog, metaBean.getMsg());

                                //打开webview页面进一步处理设备保护
                                String queryParams = "&sid=" + metaBean.getSid();
                                AccountSdkWebViewActivity.launchWebView(activity, AccountSdkFacade.getClientId(),
                                        "/index.html#/client/dispatch?action=login_protect_verify", queryParams);

                                if(listener != null){
                                    listener.onLoginFailed(metaBean.getCode(),metaBean.getMsg());
                                }
                            } else if (metaBean != null && metaBean.getCode() == 40402) {
                                // For code 40402, the entry with this token's client_id is removed
                                // from the cached SSO data, which also recomputes currentJson,
                                // before the message is shown.
                                removeData(checkAccessToken);
                                if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                                    AccountSdkLog.debug("clear sso data when invalid");
                                }
                                showError(activity, isDialog, metaBean.getMsg());

                                if(listener != null){
                                    listener.onLoginFailed(metaBean.getCode(),metaBean.getMsg());
                                }
                            } else if (metaBean != null && !LoginErrorHelper
                                    .handleLoginError(metaBean.getCode(), metaBean.getMsg(), activity,
                                            new EmailCaptchaListener(sceneType, type, event, activity,
                                                    checkAccessToken, isDialog, listener))) {
                                // This is reached only when LoginErrorHelper.handleLoginError
                                // returns false; when it returns true, nothing further happens
                                // here. Code 40719 with a message opens the appeal confirm dialog,
                                // and the cast requires the activity to implement
                                // DialogUtil.DialogHost.
                                if (metaBean.getCode() == 40719 && !TextUtils.isEmpty(metaBean.getMsg())) {
                                    if (activity instanceof BaseAccountSdkActivity) {
                                        BaseAccountSdkActivity accountActivity = (BaseAccountSdkActivity) activity;
                                        accountActivity.dismissConfirmDialog();
                                    }
                                    DialogUtil.showConfirmDialog(((DialogUtil.DialogHost) activity), metaBean.getMsg(),
                                            "#/client/dispatch?action=account_appeal&appeal_scene=13", metaBean.getSid());
                                } else {
                                    // Any remaining code shows the server message and reports it
                                    // to the listener.
                                    showError(activity, isDialog, metaBean.getMsg());
                                    if(listener != null){
                                        listener.onLoginFailed(metaBean.getCode(),metaBean.getMsg());
                                    }
                                }
                            }

                        } else {
                            // A body that parses to null, a JSON syntax error or a non-200 status
                            // each end in the generic error and code -1 with a null message.
                            showError(activity, isDialog, "");
                            if(listener != null){
                                listener.onLoginFailed(-1,null);
                            }
                        }
                    } catch (JsonSyntaxException e) {

                        showError(activity, isDialog, "");
                        if(listener != null){
                            listener.onLoginFailed(-1,null);
                        }
                    }
                } else {

                    showError(activity, isDialog, "");
                    if(listener != null){
                        listener.onLoginFailed(-1,null);
                    }
                }
            }
        };
        client.bindCallback(r, callback);
        client.enqueue(r, callback, client.client);
    }

    /**
     * 更新 Sso 数据
     *
     * @param sourceDataList 新数据
     */
    public static void updateData(List<AccountSdkLoginSsoCheckBean.DataBean> sourceDataList) {
        // Every change to the SSO state happens under the class lock, which removeData also holds.
        synchronized (SsoLoginUtil.class) {
            if (sourceDataList == null || sourceDataList.isEmpty()) {
                // An empty or null list resets everything: currentJson becomes empty, currentUid
                // null, dataList null and selectedList empty, with no selection.
                currentJson = "";
                dataList = null;
                currentUid = null;
                selectedList.clear();
                hasSelection = false;
            } else {
                dataList = sourceDataList;
                selectedList.clear();
                hasSelection = false;
                currentJson = "";

                // For example, take clientIds [b, a] and entries [a, b, c] at indices 0 to 2. The
                // outer loop takes b first, so currentJson and currentUid come from b at index 1,
                // and then a adds index 0. The TreeSet sorts the indices to {0, 1}, so
                // selectedList is [a, b] in list order, while the chosen entry follows clientIds
                // priority.
                if (!clientIds.isEmpty()) {
                    TreeSet<Integer> orderArray = new TreeSet<>();

                    boolean isInClientIds = false;
                    int size = sourceDataList.size();

                    for (String clientId : clientIds) {
                        for (int index = 0; index < size; index++) {
                            AccountSdkLoginSsoCheckBean.DataBean dataBean = sourceDataList.get(index);
                            if (clientId.equals(dataBean.getClient_id())) {
                                if (!isInClientIds) {
                                    isInClientIds = true;
                                    currentJson = JsonUtils.toJson(dataBean);
                                    currentUid = dataBean.getUid();
                                }

                                orderArray.add(index);
                            }
                        }
                    }

                    // When no client id matched, every entry is selected and hasSelection stays
                    // false.
                    if (orderArray.isEmpty()) {
                        selectedList.addAll(sourceDataList);
                    } else {
                        hasSelection = true;
                        for (int i : orderArray) {
                            //在client_id中找到对应的数据
                            selectedList.add(sourceDataList.get(i));
                        }
                    }
                } else {
                    selectedList.addAll(sourceDataList);
                }

                //没有在clientIds找到对应的值或者没有配置clientId,默认取第一个
                if (TextUtils.isEmpty(currentJson)) {
                    // The list is non-empty in this branch, so get(0) is always in range.
                    AccountSdkLoginSsoCheckBean.DataBean dataBean = sourceDataList.get(0);
                    currentJson = JsonUtils.toJson(dataBean);
                    currentUid = dataBean.getUid();
                }
            }
        }
    }
}
