/*
 * Asks the server whether the current session has been marked offline, and reports the answer to
 * an AccountSdkFacade.OfflineListener. requestCheckOffline builds a signed request from the common
 * parameters and a uid, adds the access token as a header when there is one, and enqueues the
 * request with an anonymous StringDownloadCallback. The listener gets onCheckSuccess only for an
 * offline reply that meets every check, and gets onCheckFinished on a transport error or a parse
 * exception.
 */
package app.account.flow;

import android.text.TextUtils;

import app.account.event.AccountSdkFacade;
import account.request.signing.CommonRequestParams;
import app.download.file.StringDownloadCallback;
import app.net.HttpManager;
import app.net.RequestSpec;
import app.util.StringHelper;

import com.renvozo.library.account.bean.AccountSdkCheckOfflineBean;
import com.renvozo.library.account.bean.AccountSdkUserExBean;
import com.renvozo.library.account.util.AccountSdkLog;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 检测用户离线状态
 */
public class OfflineChecker {

    /**
     * A fallback uid for when no stored user has an id; requestCheckOffline resets it after every
     * call, so it is sent at most once.
     */
    public static String pendingUid;

    /**
     * 检测用户离线状态
     */
    public static void requestCheckOffline(final AccountSdkFacade.OfflineListener listener) {
        RequestSpec customHttpPost = new RequestSpec();
        customHttpPost.setUrl(AccountSdkFacade.getServerUrl() + "/account/check_offline.json");
        HashMap<String, String> params = CommonRequestParams.buildCommonParams(AccountSdkFacade.getClientId());
        AccountSdkUserExBean userExBean = UserStorage.loadUser();
        // The stored user's id takes priority and pendingUid is used only as a fallback; when
        // neither is present, the request carries no uid.
        if (userExBean != null && !TextUtils.isEmpty(userExBean.getId())) {
            params.put("uid", userExBean.getId());
        } else if (!TextUtils.isEmpty(pendingUid)) {
            params.put("uid", pendingUid);
        }
        pendingUid = "";
        String accessToken = AccountSdkFacade.getAccessToken();
        // The header is added only for a non-empty token, but addSignedParams receives the token
        // in either case.
        if (!TextUtils.isEmpty(accessToken)) {
            customHttpPost.headers.put("Access-Token", accessToken);
        }
        CommonRequestParams.addSignedParams(customHttpPost, true, accessToken, params, false);

        HttpManager httpManager = CommonRequestParams.getNetworkClient();
        StringDownloadCallback downloadCallback = new StringDownloadCallback() {
            @Override
            public void onSuccess3(int statusCode, Map<String, List<String>> headers, String content) {
                if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                    StringHelper.logAccount("requestCheckOffline: ", content);
                }
                // Non-200 replies call neither onCheckSuccess nor onCheckFinished.
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    try {
                        AccountSdkCheckOfflineBean checkOfflineBean = JsonUtils.fromJson(content, AccountSdkCheckOfflineBean.class);
                        // onCheckSuccess fires only when meta code is 0, offline is 1 and text is
                        // non-empty. Any other well-formed reply notifies nothing.
                        if (checkOfflineBean != null
                                && checkOfflineBean.getMeta() != null
                                && checkOfflineBean.getMeta().getCode() == 0
                                && checkOfflineBean.getResponse() != null
                                && checkOfflineBean.getResponse().getOffline() == 1
                                && !TextUtils.isEmpty(checkOfflineBean.getResponse().getText())) {
                            if (listener != null) {
                                listener.onCheckSuccess();
                            }
                        }
                    } catch (Exception e) {
                        // On the 200 path, only a parsing exception reaches onCheckFinished.
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onCheckFinished();
                        }
                    }
                }
            }

            @Override
            public void onError(RequestSpec request, Exception e) {
                // A network failure reports onCheckFinished and never onCheckSuccess; a null
                // listener is skipped.
                if (listener != null) {
                    listener.onCheckFinished();
                }
            }
        };
        // The callback is bound to the request and the request is enqueued on httpManager.client,
        // so this method returns at once and the listener is called later, when the reply arrives.
        httpManager.bindCallback(customHttpPost, downloadCallback);
        httpManager.enqueue(customHttpPost, downloadCallback, httpManager.client);
    }
}
