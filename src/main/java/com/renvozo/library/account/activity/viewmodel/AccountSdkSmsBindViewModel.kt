/*
 * Runs the SMS-code page for binding, unbinding or re-verifying a phone, choosing each behaviour
 * from bindUIMode. The binding modes CANCEL_AND_BIND and IGNORE_AND_BIND send a "bind_phone"
 * request and end in a register check. UNBIND_PHONE and VERIFY_BIND_PHONE send "unbind_phone",
 * verify the typed code and finish the activity with RESULT_OK. loadData and bindUIMode must both
 * be set before any request is made. onAuthCodeSend posts the chosen number into
 * verifyPhoneDataBeanLiveData, and the resend, voice and confirm steps read it back and do nothing
 * while it is empty.
 */
package com.renvozo.library.account.activity.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.account.ui.observers.LoginFlowHost
import account.network.StatisticsUtil
import app.account.flow.DelegatingCallback
import app.account.flow.PhoneAccountActions
import app.account.flow.PhoneVerifyRequests
import app.account.span.ActionDialog
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.bind.AccountSdkBindActivity
import com.renvozo.library.account.bean.AccountSdkBindDataBean
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.library.account.city.activity.AccountSdkMobilePhoneCodeActivity
import com.renvozo.library.account.common.enums.BindUIMode
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.statistics.from.CheckPhoneRegisterFrom
import com.renvozo.webview.core.CommonWebView
import java.lang.ref.WeakReference

/**
 * 用于手机号绑定/换绑/解绑/更换手机号场景的验证码页面ViewModel
 */
class AccountSdkSmsBindViewModel : AccountSdkSmsViewModel() {

    /**
     * Lateinit and filled only by loadData, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var accountSdkBindDataBean: AccountSdkBindDataBean
    /**
     * Held weakly, so the web view can still be collected; readers call get() and must accept
     * null.
     */
    var webViewRef: WeakReference<CommonWebView>? = null
    /**
     * Has no initializer, and every when-based method below reads it, so it must be assigned
     * before any of them runs.
     */
    lateinit var bindUIMode: BindUIMode

    override fun loadData(activity: FragmentActivity) {
        // In FULL_SCREEN the bean comes from the intent extra "bind_data". Other scenes read the
        // current fragment's arguments, and only when the activity is a LoginFlowHost. Any null
        // result falls back to a new default bean, so the field is never left null.
        accountSdkBindDataBean = if (sceneType == SceneType.FULL_SCREEN) {
            //全屏场景，直接通过intent获取数据
            activity.intent.getSerializableExtra("bind_data") as AccountSdkBindDataBean?
        } else {
            //非全屏场景，从当前页面的参数中获取数据
            if (activity is LoginFlowHost) {
                activity.currentFragment.arguments?.getSerializable("bind_data") as AccountSdkBindDataBean?
            } else {
                null
            }
        } ?: AccountSdkBindDataBean()
        // The web view reference is copied only when hosted by AccountSdkBindActivity; otherwise
        // it keeps its previous value, null by default.
        if (activity is AccountSdkBindActivity) {
            webViewRef = AccountSdkBindActivity.webViewReference
        }
    }

    override fun isAutoLogin(): Boolean {
        return false
    }

    override fun getSmsLoginPageTitleUrl(): String {
        // Only the two verification modes map to a page; they differ just in op_type (5 versus
        // 15), and every other mode returns an empty string.
        return when (bindUIMode) {
            BindUIMode.VERIFY_BIND_PHONE -> {
                "index.html#client/dispatch?action=identity_auth&auth_type=change_phone_verify&op_type=5"
            }

            BindUIMode.UNBIND_PHONE -> {
                "index.html#client/dispatch?action=identity_auth&auth_type=change_phone_verify&op_type=15"
            }
            else -> ""
        }
    }

    override fun getTryAnotherWayLayoutId(): Int {
        return R.layout.accountsdk_login_screen_sms_verify_fragment
    }

    override val shouldShowOtherWayEntry: Boolean
        get() = false

    override fun getCountryNameViewId(): Int {
        // FULL_SCREEN uses the full-page input layout and every other scene uses the screen
        // variant.
        return if (sceneType == SceneType.FULL_SCREEN) {
            R.layout.accountsdk_login_sms_input_fragment
        } else {
            R.layout.accountsdk_login_screen_sms_input_fragment
        }
    }

    override fun letAutoReadVerifyCode(): Boolean {
        // Automatic code reading is on only for the two verification modes, never for binding.
        return when (bindUIMode) {
            BindUIMode.VERIFY_BIND_PHONE, BindUIMode.UNBIND_PHONE -> true
            else -> false
        }
    }


    /**
     * The chosen area code comes back through the fragment's activity result under request code
     * 17.
     */
    override fun toAreaPage(fragment: Fragment) {
        if (isBindMode) {
            StatisticsUtil.reportAd(sceneType, "12", "2", "C12A2L1S5")
        }
        fragment.startActivityForResult(
            Intent(
                fragment.context,
                AccountSdkMobilePhoneCodeActivity::class.java
            ), 17
        )
    }

    /**
     * Maps the mode to a from value: CANCEL_AND_BIND or IGNORE_AND_BIND gives 2, UNBIND_PHONE
     * gives 7, and anything else, including VERIFY_BIND_PHONE, gives 8.
     */
    @CheckPhoneRegisterFrom
    fun getRegisterFrom(): Int {
        return when (bindUIMode) {
            BindUIMode.CANCEL_AND_BIND, BindUIMode.IGNORE_AND_BIND -> 2
            BindUIMode.UNBIND_PHONE -> 7
            else -> 8
        }
    }

    /**
     * On success the confirm dialog is dismissed and a bean holding area code, number and from
     * value is posted with postValue. Failure is ignored, so nothing is posted and later steps
     * keep seeing the earlier value or none.
     */
    override fun onAuthCodeSend(activity: BaseAccountSdkActivity, areaCode: String, phoneNum: String) {
        if (isBindMode) {
            StatisticsUtil.reportAd(sceneType, "4", "2", "C12A2L1S1")
        }
        val operateType = getPhoneOperation()
        PhoneAccountActions.requestTextVerifyCode(activity, areaCode, phoneNum, operateType, accountSdkBindDataBean, null, null, object : PhoneVerifyRequests.VoiceVerifyListener {
            override fun onFailure() {}
            override fun onSuccess() {
                activity.dismissConfirmDialog()
                val bean = AccountSdkVerifyPhoneDataBean()
                bean.setFrom(getRegisterFrom())
                //这里把用户选择的手机号码缓存起来，再第二个页面验证印证该手机号是否合法
                bean.setPhoneCC(areaCode)
                bean.setPhoneNum(phoneNum)
                verifyPhoneDataBeanLiveData.postValue(bean)
            }
        }, null, sceneType)
    }

    /**
     * Reuses the number stored by onAuthCodeSend and skips entirely when none is stored. It asks
     * for a voice code, and smsSendCallback restarts the countdown on success.
     */
    override fun onResendVerifyCode(activity: BaseAccountSdkActivity) {
        verifyPhoneDataBeanLiveData.value?.let {
            if (isBindMode) {
                StatisticsUtil.reportAd(sceneType, "12", "2", "C12A2L2S7")
            }
            PhoneVerifyRequests.requestVoiceVerifyCode(activity, sceneType, getPhoneOperation(), it.getPhoneCC(), it.getPhoneNum(), "", null, smsSendCallback)
        }
    }

    /**
     * UNBIND_PHONE and VERIFY_BIND_PHONE give "unbind_phone"; every other mode, for example
     * IGNORE_AND_BIND, gives "bind_phone".
     */
    fun getPhoneOperation(): String {
        return when (bindUIMode) {
            BindUIMode.UNBIND_PHONE, BindUIMode.VERIFY_BIND_PHONE -> {
                "unbind_phone"
            }
            else -> {
                "bind_phone"
            }
        }
    }

    /**
     * True only in the two binding modes, and every statistics report in this class is gated on
     * it.
     */
    val isBindMode: Boolean
        get() = bindUIMode == BindUIMode.IGNORE_AND_BIND || bindUIMode == BindUIMode.CANCEL_AND_BIND

    override fun getOverseaVerifyHint(context: Context, builder: ActionDialog.Builder) {
        // The also blocks run after the title string is fetched and fill content, cancel and
        // confirm text; also returns its receiver, so title still gets the title string.
        builder.title = context.resources.getString(R.string.accountsdk_login_dialog_title)
            .also {
                builder.content = context.getString(R.string.accountsdk_login_oversea_phone_dialog_content)
            }
            .also {
                builder.cancelText = context.getString(R.string.accountsdk_cancel)
            }
            .also {
                builder.confirmText = context.getString(R.string.accountsdk_oversea_bind)
            }
    }

    override fun gotoOverseaBindPage(activity: BaseAccountSdkActivity) {
        // Always opens a fresh bind page in CANCEL_AND_BIND, whatever the current mode is.
        AccountSdkBindActivity.start(activity, AccountSdkBindDataBean(), null, BindUIMode.CANCEL_AND_BIND)
    }

    override fun gotoVoiceVerify(activity: BaseAccountSdkActivity) {
        // The report is made before the stored bean is checked, so it is counted even when no
        // number is stored.
        if (isBindMode) {
            StatisticsUtil.reportAd(sceneType, "12", "2", "C12A2L2S4")
        }
        verifyPhoneDataBeanLiveData.value?.let {
            // Re-sends a text code to the stored number; on success startCountDown(60) is posted
            // to the main thread through runOnUiThread.
            PhoneAccountActions.requestTextVerifyCode(activity, it.getPhoneCC(), it.getPhoneNum(), getPhoneOperation(), accountSdkBindDataBean,
                    "", null, object : PhoneVerifyRequests.VoiceVerifyListener {
                override fun onFailure() {}
                override fun onSuccess() {
                    //短信发送成功，重新开始倒计时
                    activity.runOnUiThread { startCountDown(60) }
                }
            }, null, sceneType)
        }
    }

    override fun onCancelBtnClick(activity: BaseAccountSdkActivity, inputCode: String, byClick: Boolean) {
        if (isBindMode) {
            // byClick only selects which statistics code is reported; the verification that
            // follows is the same.
            if (byClick) {
                StatisticsUtil.reportAd(sceneType, "12", "2", "C12A2L2S1")
            } else {
                StatisticsUtil.reportAd(sceneType, "12", "2", "C12A2L2S5")
            }
        }
        verifyPhoneDataBeanLiveData.value?.let {
            when (bindUIMode) {
                BindUIMode.UNBIND_PHONE -> {
                    // On success, an intent carrying the original intent's data is returned with
                    // RESULT_OK and the activity finishes; this is the only path that wraps its
                    // callback in DelegatingCallback.
                    PhoneAccountActions.verifySmsCode(
                        activity,
                        it.getPhoneCC(),
                        it.getPhoneNum(),
                        inputCode,
                        DelegatingCallback(object : PhoneAccountActions.ResultCallback {
                            override fun onSuccess(activity: BaseAccountSdkActivity) {
                                activity.showToastResId(R.string.account_sdk_verify_success_the_phone_is_unbind)
                                val intent = Intent()
                                intent.data = activity.intent.data
                                activity.setResult(Activity.RESULT_OK, intent)
                                activity.finish()
                            }

                            override fun onFailure() {}
                        })
                    )
                }
                BindUIMode.VERIFY_BIND_PHONE -> {
                    // Same result and finish as the unbind path, but with a different toast and
                    // the callback passed directly.
                    PhoneAccountActions.verifySmsCode(activity, it.getPhoneCC(), it.getPhoneNum(), inputCode, object : PhoneAccountActions.ResultCallback {
                        override fun onSuccess(activity: BaseAccountSdkActivity) {
                            activity.showToastResId(R.string.account_sdk_verify_success_please_setting_new_phone)
                            val intent = Intent()
                            intent.data = activity.intent.data
                            activity.setResult(Activity.RESULT_OK, intent)
                            activity.finish()
                        }

                        override fun onFailure() {}
                    })
                }
                //绑定手机号, 包括强制绑定和可跳过绑定
                else -> {
                    // Passes whether skipping is allowed (IGNORE_AND_BIND), the from value,
                    // bindActionCallback, and the web view if it is still alive.
                    PhoneAccountActions.checkPhoneCanBeRegisterForWebView(
                        activity, accountSdkBindDataBean, it.getPhoneCC(), it.getPhoneNum(), inputCode, sceneType,
                        bindUIMode == BindUIMode.IGNORE_AND_BIND, getRegisterFrom(), bindActionCallback, webViewRef?.get()
                    )
                }
            }
        }
    }

    override fun onSmsLoginPageClosed(backPressed: Boolean) {
        if (isBindMode) {
            if (backPressed) {
                StatisticsUtil.reportAd(sceneType, "12", "2", "C12A2L2S6")
            } else {
                StatisticsUtil.reportAd(sceneType, "12", "2", "C12A2L2S2")
            }
        }
    }

    /**
     * Shared by the voice resend: success restarts the 60-second countdown, and failure goes to
     * the base onVerifyCodeRequestFailed.
     */
    val smsSendCallback: PhoneVerifyRequests.VoiceVerifyListener = object : PhoneVerifyRequests.VoiceVerifyListener {
        override fun onSuccess() {
            startCountDown(60)
        }

        override fun onFailure() {
            this@AccountSdkSmsBindViewModel.onVerifyCodeRequestFailed()
        }
    }
    /**
     * Each check posts a code to bindFailLiveData and returns true: 1 for isUpdateAllowed, and 2
     * for both the bind and register flows.
     */
    val bindActionCallback: PhoneAccountActions.RegisterCallback = object : PhoneAccountActions.RegisterCallback {
        override fun isUpdateAllowed(): Boolean {
            bindFailLiveData.postValue(1)
            return true
        }

        override fun isBindFlow(): Boolean {
            bindFailLiveData.postValue(2)
            return true
        }

        override fun isRegisterFlow(): Boolean {
            // Clears the stored number in place without posting again, so observers are not
            // notified of this change.
            verifyPhoneDataBeanLiveData.value?.let {
                it.setPhoneNum("")
            }
            bindFailLiveData.postValue(2)
            return true
        }

        override fun handleConflict(baseActivity: BaseAccountSdkActivity) {
            // A conflict is handled on the main thread by the same routine as a failed code
            // request.
            baseActivity.runOnUiThread { this@AccountSdkSmsBindViewModel.onVerifyCodeRequestFailed() }
        }
    }

}
