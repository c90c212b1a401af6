/*
 * Holds the phone, country code and email shared across the login screens, and builds the pieces
 * of account-appeal and forgot-password web requests. checkNetwork reports a missing connection
 * through either the activity's message or its toast. signCaptcha derives the captcha value sent
 * with a third-party login request. The two build methods return only a hash fragment with query
 * parameters, not a full address. openForgetPassword reads the static phone and phoneCc fields, so
 * they must be set before the call for their values to be sent.
 */
package account.login;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.AccountSdkWebViewActivity;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;

import app.account.event.AccountSdkFacade;
import app.account.flow.AccountLoginHelper;
import app.account.flow.NetworkChecker;
import app.account.sso.SsoCodec;
import app.tracking.TrackingApplication;
import app.util.StringHelper;

/**
 * App 申诉登录工具
 *
 */
public class AppealHelper {
    /**
     * Mutable static state visible to every caller; openForgetPassword reads phone and phoneCc,
     * and phoneCc starts at "86".
     */
    public static String phone = "";
    public static String phoneCc = "86";
    public static String email = "";
    public static int loginFlag = 0;

    /**
     * 验证网络连接是否正常
     *
     * @param messageMode true: showMessage false: showToastResId
     */
    public static boolean checkNetwork(BaseAccountSdkActivity activity, boolean messageMode) {
        if (!NetworkChecker.isNetworkAvailable(activity)) {
            if (messageMode) {
                activity.showMessage(activity.getResources().getString(R.string.accountsdk_error_network));
            } else {
                activity.showToastResId(R.string.accountsdk_error_network);
            }
            return false;
        }

        return true;
    }

    /**
     * A null captchaText throws at toLowerCase; requestLogin calls this only for non-empty text.
     * The result depends on the app's current not-logged-in token and a fixed literal, so the same
     * input can sign differently when the token changes.
     */
    public static String signCaptcha(String captchaText) {
        //将用户输入的 captcha 转换为小写并拼接设备通用信息
        captchaText = captchaText.toLowerCase() + AccountLoginHelper.getUnloginToken(TrackingApplication
                .currentApplication);
        captchaText = captchaText + "3.3.1.2";

        //对上一步得到的 captcha 先编码一次
        captchaText = SsoCodec.encode(captchaText);

        //对上一步得到的 captcha 再编码一次
        captchaText = SsoCodec.encode(captchaText);

        return captchaText;
    }

    public static String buildEmailAppealUrl(String email) {
        String statFragment = "#/client/dispatch?action=account_appeal&appeal_by=2&appeal_scene=13";
        if (!TextUtils.isEmpty(email)) {
            statFragment = StringHelper.concatThree(statFragment, "&email=", Uri.encode(email));
        }

        return statFragment;
    }

    /**
     * Phone appeals use appeal_by=1. Phone and phone_cc are appended only when both are non-empty,
     * and unlike the email they are not URI-encoded; with ("", "") as requestLogin passes, the
     * bare fragment is returned.
     */
    public static String buildPhoneAppealUrl(String phoneCc, String phone) {
        String statFragment = "#/client/dispatch?action=account_appeal&appeal_by=1&appeal_scene=13";
        if (!TextUtils.isEmpty(phoneCc) && !TextUtils.isEmpty(phone)) {
            statFragment = StringHelper.concatFive(statFragment, "&phone=", phone, "&phone_cc=", phoneCc);
        }

        return statFragment;
    }

    /**
     * Builds extra from the static fields. With phone empty and phoneCc at its default, extra
     * becomes "&appeal_by=1&phone_cc=86"; with phone set, it becomes
     * "&appeal_by=1&phone=<phone>&phone_cc=86". The forget page path is opened under the
     * configured base URL.
     */
    public static void openForgetPassword(Activity activity) {
        String extra = "&appeal_by=1";

        if(!TextUtils.isEmpty(phone)){
            extra = StringHelper.concatTwoToBuilder("&appeal_by=1", "&phone=").append(phone).toString();
        }

        if(!TextUtils.isEmpty(phoneCc)){
            extra = StringHelper.concatTwoToBuilder(extra,"&phone_cc=").append(phoneCc).toString();
        }

        AccountSdkWebViewActivity.launchWebView(
                activity,
                AccountSdkFacade.config.getBaseUrl(),
                "/index.html#/client/dispatch?action=forget", extra);
    }
}
