/*
 * Resends the text verify code request once a captcha sign is obtained. It keeps the phone, scene
 * and bind data from the SmsVerifyCallback along with the activity, listener and web view, and
 * joins them with the new sign in one requestTextVerifyCode call.
 */
package app.account.flow;

import android.widget.ImageView;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.webview.core.CommonWebView;

public final class DialogCallbackAdapter implements CaptchaHelper.CaptchaCallback {
    public final PhoneAccountActions.SmsVerifyCallback dialogParams;
    public final BaseAccountSdkActivity activity;
    public final PhoneVerifyRequests.VoiceVerifyListener listener;
    public final CommonWebView webView;

    @Override
    public final void onCaptchaResult(String sign, ImageView view) {
        PhoneAccountActions.SmsVerifyCallback params = this.dialogParams;
        // The image view comes from the captcha result, not from a field of this adapter.
        PhoneAccountActions.requestTextVerifyCode(this.activity, params.phoneCc, params.phone, params.sceneTypeCode, params.bindData, sign, view, this.listener, this.webView, params.sceneType);
    }

    public DialogCallbackAdapter(PhoneAccountActions.SmsVerifyCallback dialogParams, BaseAccountSdkActivity activity, PhoneVerifyRequests.VoiceVerifyListener listener, CommonWebView webView) {
        this.dialogParams = dialogParams;
        this.activity = activity;
        this.listener = listener;
        this.webView = webView;
    }
}
