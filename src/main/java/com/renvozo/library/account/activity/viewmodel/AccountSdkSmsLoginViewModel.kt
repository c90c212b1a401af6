/*
 * Runs the SMS-code login page, picking layouts and auto login from sceneType. loadData copies
 * phoneExtra from the activity-scoped LoginSessionViewModel. onAuthCodeSend requests a code
 * through SmsLoginUtil and stores area code, number and returned captcha in
 * verifyPhoneDataBeanLiveData. The resend, voice and confirm steps read that bean and skip while
 * it is empty. Confirming logs in with the stored captcha plus the typed code.
 */
package com.renvozo.library.account.activity.viewmodel

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import account.network.StatisticsUtil
import app.account.flow.PhoneVerifyRequests
import app.account.span.ActionDialog
import account.login.SmsLoginUtil
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.login.AccountSdkLoginSmsActivity
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.library.account.city.activity.AccountSdkMobilePhoneCodeActivity
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.open.LoginBuilder
import com.renvozo.library.account.open.UI
import com.renvozo.library.account.util.login.LoginSession

/**
 * 用于验证码登录场景的页面数据处理类
 */
class AccountSdkSmsLoginViewModel : AccountSdkSmsViewModel() {

    /**
     * Starts empty; getPhoneNumberFrom returns it as is, while loadData writes phoneExtra, not
     * this field.
     */
    var loginPhoneExtra = ""

    override fun loadData(activity: FragmentActivity) {
        // ViewModelProvider(activity) yields the activity-scoped instance, so the session is the
        // one shared by the activity's fragments.
        val sessionModel = ViewModelProvider(activity).get(LoginSessionViewModel::class.java)
        phoneExtra = sessionModel.loginSession.phoneExtra
    }

    override fun isAutoLogin(): Boolean {
        // True only for FULL_SCREEN and HALF_SCREEN; AD_HALF_SCREEN gives false.
        return sceneType == SceneType.FULL_SCREEN || sceneType == SceneType.HALF_SCREEN
    }

    override fun getSmsLoginPageTitleUrl(): String {
        return ""
    }

    override fun getTryAnotherWayLayoutId(): Int {
        // AD_HALF_SCREEN gets the ad variant of the layout, and shouldShowOtherWayEntry hides the
        // alternative entry in that scene.
        if (sceneType == SceneType.AD_HALF_SCREEN) {
            return R.layout.accountsdk_ad_login_screen_sms_verify_fragment
        }
        return R.layout.accountsdk_login_screen_sms_verify_fragment
    }

    override val shouldShowOtherWayEntry: Boolean
        get() = sceneType != SceneType.AD_HALF_SCREEN

    override fun getCountryNameViewId(): Int {
        // HALF_SCREEN and AD_HALF_SCREEN each have their own layout; any other scene, FULL_SCREEN
        // included, uses the full-page layout.
        return when (sceneType) {
            SceneType.HALF_SCREEN -> {
                R.layout.accountsdk_login_screen_sms_input_fragment
            }

            SceneType.AD_HALF_SCREEN -> {
                R.layout.accountsdk_ad_login_screen_sms_input_fragment
            }

            else -> {
                R.layout.accountsdk_login_sms_input_fragment
            }
        }
    }

    override fun letAutoReadVerifyCode(): Boolean {
        return false
    }

    /**
     * The chosen area code comes back through the fragment's activity result under request code
     * 17.
     */
    override fun toAreaPage(fragment: Fragment) {
        StatisticsUtil.reportAd(sceneType, "4", "2", "C4A2L1S4")
        fragment.startActivityForResult(
            Intent(
                fragment.context,
                AccountSdkMobilePhoneCodeActivity::class.java
            ), 17
        )
    }

    override fun getPhoneNumberFrom(): String {
        return loginPhoneExtra
    }

    override fun onAuthCodeSend(activity: BaseAccountSdkActivity, areaCode: String, phoneNum: String) {
        StatisticsUtil.reportAd(sceneType, "4", "2", "C4A2L1S1")
        SmsLoginUtil.requestVerifyCode(activity, sceneType, areaCode, phoneNum, null, "",
                null, object : SmsLoginUtil.CaptchaListener {
            // Stores the area code and number returned by the callback, not the ones passed in,
            // together with the captcha and a from value of 0.
            override fun onSuccess(phoneCC1: String, phoneNum1: String, captcha: String?) {
                activity.dismissConfirmDialog()
                val bean = AccountSdkVerifyPhoneDataBean()
                bean.setCaptcha(captcha)
                bean.setFrom(0)
                //这里把用户选择的手机号码缓存起来，再第二个页面验证印证该手机号是否合法
                bean.setPhoneCC(phoneCC1)
                bean.setPhoneNum(phoneNum1)
                verifyPhoneDataBeanLiveData.postValue(bean)
            }

            // Failure posts nothing, so the page keeps whatever bean it had.
            override fun onFailed() {}
        })
    }

    override fun onResendVerifyCode(activity: BaseAccountSdkActivity) {
        verifyPhoneDataBeanLiveData.value?.let {
            StatisticsUtil.reportAd(sceneType, "4", "2", "C4A2L2S5")
            // Uses the "login" operation, and its success or failure goes through smsSendCallback.
            PhoneVerifyRequests.requestVoiceVerifyCode(activity, sceneType, "login",
                    it.getPhoneCC(), it.getPhoneNum(), "", null, smsSendCallback)
        }
    }

    override fun getOverseaVerifyHint(context: Context, builder: ActionDialog.Builder) {
        builder.title = context.resources.getString(R.string.accountsdk_login_dialog_title)
                .also {
                    builder.content = context.getString(R.string.accountsdk_login_phone_dialog_content)
                }
                .also {
                    builder.cancelText = context.getString(R.string.accountsdk_cancel)
                }
                .also {
                    builder.confirmText = context.getString(R.string.accountsdk_login_phone_dialog_confirm)
                }
    }

    override fun gotoOverseaBindPage(activity: BaseAccountSdkActivity) {
        // Starts a new full-screen SMS login with a fresh session instead of reusing the current
        // one.
        AccountSdkLoginSmsActivity.start(activity, LoginSession(LoginBuilder(UI.FULL_SCREEN)))
    }

    override fun gotoVoiceVerify(activity: BaseAccountSdkActivity) {
        // The report is made only when a bean is stored. A successful re-send updates the captcha
        // on the existing bean in place and restarts the countdown on the main thread.
        verifyPhoneDataBeanLiveData.value?.let { bean ->
            StatisticsUtil.reportAd(sceneType, "4", "2", "C4A2L2S3")
            SmsLoginUtil.requestVerifyCode(activity, sceneType, bean.getPhoneCC(), bean.getPhoneNum(), null,
                    "", null, object: SmsLoginUtil.CaptchaListener {
                override fun onSuccess(phoneCC: String, phoneNum: String, captcha: String?) {
                    bean.setCaptcha(captcha)
                    //短信发送成功，重新开始倒计时
                    activity.runOnUiThread { startCountDown(60) }
                }

                override fun onFailed() {}
            })
        }
    }

    /**
     * byClick only selects the statistics code; the login call is the same either way.
     */
    override fun onCancelBtnClick(activity: BaseAccountSdkActivity, inputCode: String, byClick: Boolean) {
        if (byClick) {
            StatisticsUtil.reportAd(sceneType, "4", "2", "C4A2L2S1")
        } else {
            StatisticsUtil.reportAd(sceneType, "4", "2", "C4A2L2S2")
        }
        verifyPhoneDataBeanLiveData.value?.let {
            // The captcha saved when the code was sent must be passed with the typed code, so a
            // stale bean means a stale captcha.
            SmsLoginUtil.loginByVerifyCode(activity, it.getCaptcha(), it.getPhoneCC(), it.getPhoneNum(), inputCode, sceneType)
        }
    }

    override fun onSmsLoginPageClosed(backPressed: Boolean) {
        if (backPressed) {
            StatisticsUtil.reportAd(sceneType, "4", "2", "C4A2L2S6")
        } else {
            StatisticsUtil.reportAd(sceneType, "4", "2", "C4A2L2S4")
        }
    }

    /**
     * Success restarts the 60-second countdown; failure uses the base class's
     * onVerifyCodeRequestFailed.
     */
    val smsSendCallback: PhoneVerifyRequests.VoiceVerifyListener = object : PhoneVerifyRequests.VoiceVerifyListener {
        override fun onSuccess() {
            startCountDown(60)
        }

        override fun onFailure() {
            this@AccountSdkSmsLoginViewModel.onVerifyCodeRequestFailed()
        }
    }

}
