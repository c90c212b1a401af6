/*
 * Handles a completed SMS code on the phone verification screen by branching on the activity's
 * fromType. 0 logs in with the code and stored captcha, 1 checks whether the phone is registered,
 * 4 fetches login methods, 5 fetches user status, and 6 queries the log-off result. Branches 1, 4,
 * 5 and 6 show loading, build a signed map with phone_cc, phone and verify_code, bind their
 * callback to the request spec and enqueue it on HttpManager. Any other fromType sends nothing
 * after the network check.
 */
package app.account.verify;

import android.text.TextUtils;

import com.renvozo.library.account.activity.verify.AccountSdkVerifyPhoneActivity;
import com.renvozo.library.account.bean.AccountSdkLoginMethodBean;
import com.renvozo.library.account.bean.AccountSdkUserStatusBean;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.widget.AccountSdkVerifyCode;

import account.login.AppealHelper;
import account.login.SmsLoginUtil;
import account.network.LoginRequests;
import account.network.StatisticsUtil;
import app.account.event.AccountSdkFacade;
import app.account.flow.KeyboardUtils;
import app.account.flow.PhoneVerifyRequests;
import account.request.signing.CommonRequestParams;
import app.net.HttpManager;
import app.net.RequestSpec;
import app.util.StringHelper;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Sends the entered SMS code to the request that matches the activity's from type.
 */
public class PhoneVerifyCodeListener implements AccountSdkVerifyCode.InputCompleteListener {

    public final AccountSdkVerifyPhoneActivity activity;

    public PhoneVerifyCodeListener(AccountSdkVerifyPhoneActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onInputIncomplete() {
    }

    @Override
    public void onInputComplete() {
        AccountSdkVerifyPhoneActivity me = this.activity;

        // Only fromTypes 1 and 0 report a code-entry event. The report comes before the network
        // check, so it is sent even when offline.
        if (me.fromType == 1) {
            StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "1", "2", "C1A2L2S3");
        } else if (me.fromType == 0) {
            StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "4", "2", "C4A2L2S2");
        }

        // Without a network the method returns before the keyboard is hidden or anything is sent.
        if (!AppealHelper.checkNetwork(me, true)) {
            return;
        }
        KeyboardUtils.hideSoftInput(me);

        int fromType = me.fromType;
        if (fromType == 0) {
            // This branch passes the captcha that PhoneCaptchaListener stored, plus the country
            // code, number and typed code, to SmsLoginUtil with the full-screen scene.
            SmsLoginUtil.loginByVerifyCode(this.activity, this.activity.verifyData.getCaptcha(), this.activity.phoneCountryCode, this.activity.phoneNumber, this.activity.verifyCodeView.getInputCode(), SceneType.FULL_SCREEN);
        } else if (fromType == 1) {
            // This listener goes to CheckRegisteredCallback below. When it is called, it either
            // reports statistics or cancels the countdown.
            PhoneVerifyStatusListener callback = new PhoneVerifyStatusListener(this.activity);
            String cc = this.activity.phoneCountryCode;
            String phone = this.activity.phoneNumber;
            String password = this.activity.password;
            String verifyCode = this.activity.verifyCodeView.getInputCode();

            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.debug("requestIsPhoneRegistered: begin ");
            }

            this.activity.showLoading();

            RequestSpec spec = new RequestSpec();

            // The map starts with phone_cc from buildRequestParams. Unlike branches 4 to 6, it is
            // signed with an empty token and no Access-Token header is set.
            HashMap<String, String> map = StringHelper.buildRequestParams(new StringBuilder(), "/common/is_phone_registered.json", spec, "phone_cc", cc);
            map.put("phone", phone);
            map.put("verify_code", verifyCode);
            CommonRequestParams.addSignedParams(spec, false, "", map, false);

            HttpManager manager = HttpManager.getInstance();
            // The password goes only to this callback, together with cc, phone and code; it is
            // never put into the request map.
            PhoneVerifyRequests.CheckRegisteredCallback httpCallback = new PhoneVerifyRequests.CheckRegisteredCallback(me, cc, phone, password, verifyCode, callback);
            manager.bindCallback(spec, httpCallback);
            manager.enqueue(spec, httpCallback, manager.client);
        } else if (fromType == 4) {
            String phoneCc = this.activity.phoneCountryCode;
            String phone = this.activity.phoneNumber;
            String uid = this.activity.verifyData.getAccountId();
            String userName = this.activity.verifyData.getAccountName();
            String verifyCode = this.activity.verifyCodeView.getInputCode();

            // Each of these checks throws at once on a null value, before loading is shown or any
            // request is built.
            Intrinsics.checkNotNullParameter(phoneCc, "phoneCC");
            Intrinsics.checkNotNullParameter(phone, "phone");
            Intrinsics.checkNotNullParameter(verifyCode, "verifyCode");
            Function2<Boolean, AccountSdkLoginMethodBean, Unit> resultCallback = this.activity.loginMethodCallback;
            int zero = LoginRequests.ZERO;
            Intrinsics.checkNotNullParameter(me, "activity");
            Intrinsics.checkNotNullParameter(resultCallback, "resultCallback");

            me.showLoading();

            // The access token is read once and used twice: to sign the map, and as the
            // Access-Token header when not empty. An empty or null token is still passed to
            // signing but adds no header.
            String token = AccountSdkFacade.getAccessToken();

            RequestSpec spec = new RequestSpec();
            // Here the URL comes straight from the server URL, and the map starts from
            // buildDefaultParams instead of the path helper used in branch 1.
            spec.setUrl(AccountSdkFacade.getServerUrl() + "/account/login_method_list.json");
            HashMap<String, String> map = CommonRequestParams.buildDefaultParams();
            Intrinsics.checkNotNullExpressionValue(map, "commonParams");
            map.put("phone_cc", phoneCc);

            map.put("phone", phone);

            // uid and screen_name are optional. TextUtils.isEmpty treats null and empty alike, so
            // either leaves the key out rather than sending an empty value.
            if (!TextUtils.isEmpty(uid)) {
                map.put("uid", uid);
            }

            if (!TextUtils.isEmpty(userName)) {
                map.put("screen_name", userName);
            }

            map.put("verify_code", verifyCode);

            CommonRequestParams.addSignedParams(spec, true, token, map, false);
            if (!TextUtils.isEmpty(token)) {
                spec.headers.put("Access-Token", token);
            }

            // The activity's loginMethodCallback is typed to take a Boolean and a login method
            // bean, and it is handed to LoginMethodCallback along with the activity.
            LoginRequests.LoginMethodCallback callback = new LoginRequests.LoginMethodCallback(me, resultCallback);
            HttpManager client = HttpManager.getInstance();
            client.bindCallback(spec, callback);
            client.enqueue(spec, callback, client.client);

        } else if (fromType == 5) {
            // Branch 5 matches branch 4 except for the get_user_status path and the activity's
            // userStatusCallback, so a parameter change in one usually belongs in both.
            String phoneCc = this.activity.phoneCountryCode;
            String phone = this.activity.phoneNumber;
            String uid = this.activity.verifyData.getAccountId();
            String userName = this.activity.verifyData.getAccountName();
            String verifyCode = this.activity.verifyCodeView.getInputCode();

            Intrinsics.checkNotNullParameter(phoneCc, "phoneCC");
            Intrinsics.checkNotNullParameter(phone, "phone");
            Intrinsics.checkNotNullParameter(verifyCode, "verifyCode");
            Function2<Boolean, AccountSdkUserStatusBean, Unit> resultCallback = this.activity.userStatusCallback;
            int zero = LoginRequests.ZERO;
            Intrinsics.checkNotNullParameter(me, "activity");
            Intrinsics.checkNotNullParameter(resultCallback, "resultCallback");

            me.showLoading();

            String token = AccountSdkFacade.getAccessToken();

            RequestSpec spec = new RequestSpec();
            spec.setUrl(AccountSdkFacade.getServerUrl() + "/account/get_user_status");
            HashMap<String, String> map = CommonRequestParams.buildDefaultParams();
            Intrinsics.checkNotNullExpressionValue(map, "commonParams");
            map.put("phone_cc", phoneCc);

            map.put("phone", phone);

            if (!TextUtils.isEmpty(uid)) {
                map.put("uid", uid);
            }

            if (!TextUtils.isEmpty(userName)) {
                map.put("screen_name", userName);
            }

            map.put("verify_code", verifyCode);

            CommonRequestParams.addSignedParams(spec, true, token, map, false);
            if (!TextUtils.isEmpty(token)) {
                spec.headers.put("Access-Token", token);
            }

            LoginRequests.UserStatusCallback callback = new LoginRequests.UserStatusCallback(me, resultCallback);
            HttpManager client = HttpManager.getInstance();
            client.bindCallback(spec, callback);
            client.enqueue(spec, callback, client.client);

        } else if (fromType == 6) {
            String phoneCc = this.activity.phoneCountryCode;
            String phone = this.activity.phoneNumber;
            String uid = this.activity.verifyData.getAccountId();
            // Unlike branches 4 and 5, this request carries no screen_name, only the optional uid.
            this.activity.verifyData.getAccountName();
            String verifyCode = this.activity.verifyCodeView.getInputCode();

            Intrinsics.checkNotNullParameter(phoneCc, "phoneCC");
            Intrinsics.checkNotNullParameter(phone, "phone");
            Intrinsics.checkNotNullParameter(verifyCode, "verifyCode");

            // The result callback is created here rather than taken from the activity. On success,
            // UserStatusResultCallback opens the query result screen, sets RESULT_OK and finishes.
            UserStatusResultCallback resultCallback = new UserStatusResultCallback(me);
            int zero = LoginRequests.ZERO;

            Intrinsics.checkNotNullParameter(me, "activity");
            Intrinsics.checkNotNullParameter(resultCallback, "resultCallback");

            me.showLoading();

            String token = AccountSdkFacade.getAccessToken();

            RequestSpec spec = new RequestSpec();
            spec.setUrl(AccountSdkFacade.getServerUrl() + "/log_off/result.json");
            HashMap<String, String> map = CommonRequestParams.buildDefaultParams();
            Intrinsics.checkNotNullExpressionValue(map, "commonParams");
            map.put("phone_cc", phoneCc);

            map.put("phone", phone);

            if (!TextUtils.isEmpty(uid)) {
                map.put("uid", uid);
            }

            map.put("verify_code", verifyCode);

            CommonRequestParams.addSignedParams(spec, true, token, map, false);

            if (!TextUtils.isEmpty(token)) {
                spec.headers.put("Access-Token", token);
            }

            // The log-off result reuses branch 5's UserStatusCallback, so UserStatusResultCallback
            // receives an AccountSdkUserStatusBean.
            LoginRequests.UserStatusCallback callback = new LoginRequests.UserStatusCallback(me, resultCallback);
            HttpManager client = HttpManager.getInstance();
            client.bindCallback(spec, callback);
            client.enqueue(spec, callback, client.client);

        }
    }
}
