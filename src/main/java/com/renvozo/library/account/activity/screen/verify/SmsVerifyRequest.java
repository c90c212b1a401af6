/*
 * Sends the area code, phone and SMS code, signed with the stored access token, as a bind-phone
 * request, and reduces the answer to one integer for the caller. That integer is the reply's meta
 * code, or -1 when the request fails, the status is not 200 or the body has no readable meta. The
 * activity's loading indicator is shown before sending and hidden as soon as either answer path
 * runs. The caller is told only after the toast is shown or the phone update is posted.
 */
package com.renvozo.library.account.activity.screen.verify;

import com.google.gson.JsonSyntaxException;
import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.bean.AccountSdkLoginResponseBean;
import com.renvozo.library.account.common.enums.BindUIMode;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import account.request.signing.CommonRequestParams;
import app.account.event.AccountSdkFacade;
import app.account.flow.BindPhoneResultRunnable;
import app.account.flow.JsonUtils;
import app.account.flow.PhoneAccountActions;
import app.download.file.StringDownloadCallback;
import app.net.HttpManager;
import app.net.RequestSpec;
import app.util.StringHelper;

/** Binds the verified phone to the logged-in account (/account/bind_phone.json) for the SMS-verify dialog. */
public class SmsVerifyRequest {

    public interface ResultCallback {
        /** errorCode: the answer's meta code, 0 when bound; -1 when no answer came. */
        void onResult(int errorCode);
    }

    public void requestBind(BaseAccountSdkActivity activity, String areaCode, String phone, String verifyCode,
                            BindUIMode bindUIMode, ResultCallback resultCallback) {
        activity.showLoading();
        RequestSpec request = new RequestSpec();
        // The helper is given the path and the area code; phone and verify_code are added to the
        // returned map before signing, so they are in it when addSignedParams receives it.
        HashMap<String, String> params = StringHelper.buildRequestParams(new StringBuilder(), "/account/bind_phone.json", request,
                "phone_cc", areaCode);
        params.put("phone", phone);
        params.put("verify_code", verifyCode);
        String accessToken = AccountSdkFacade.getAccessToken();
        CommonRequestParams.addSignedParams(request, false, accessToken, params, false);
        // The same access token goes both to the signing step and into the Access-Token header.
        request.headers.put("Access-Token", accessToken);
        StringDownloadCallback answer = new StringDownloadCallback() {
            @Override
            public void onError(RequestSpec request, Exception e) {
                activity.hideLoading();
                PhoneAccountActions.showToast(activity, activity.getString(R.string.accountsdk_login_request_error));
                resultCallback.onResult(-1);
            }

            @Override
            public void onSuccess3(int code, Map<String, List<String>> headers, String body) {
                activity.hideLoading();
                AccountSdkLoginResponseBean bean = null;
                try {
                    // Any status other than 200, like unparseable JSON, leaves bean null, which is
                    // then reported as -1.
                    bean = code == HttpURLConnection.HTTP_OK ? JsonUtils.fromJson(body, AccountSdkLoginResponseBean.class) : null;
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (bean == null || bean.getMeta() == null) {
                    PhoneAccountActions.showToast(activity, activity.getString(R.string.accountsdk_login_request_error));
                    resultCallback.onResult(-1);
                    return;
                }
                // Meta code 0 is the only one that posts the bound phone to the activity; every
                // other code shows the server's message instead.
                if (bean.getMeta().getCode() == 0) {
                    activity.runOnUiThread(new BindPhoneResultRunnable(bean.getResponse().getUser().getPhone_cc(),
                            bean.getResponse().getUser().getPhone(), activity));
                } else {
                    PhoneAccountActions.showToast(activity, bean.getMeta().getMsg());
                }
                // Reached for every reply that has a meta, so the caller gets 0 on success and the
                // server's own code otherwise.
                resultCallback.onResult(bean.getMeta().getCode());
            }
        };
        HttpManager manager = HttpManager.getInstance();
        // The same answer object is bound to the request and then passed to enqueue.
        manager.bindCallback(request, answer);
        manager.enqueue(request, answer, manager.client);
    }
}
