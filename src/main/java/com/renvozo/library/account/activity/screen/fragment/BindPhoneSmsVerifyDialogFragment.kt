/*
 * Half-screen step where the user types the SMS code that binds a phone number. Arguments supply
 * the phone number, area code, UI mode and optional bind data. A BindPhonePresenter built in
 * onCreateView sets up the view and calls back here to send and submit the code. On submit, the
 * bind data is stored and an SmsVerifyRequest runs; its result reaches the presenter on the UI
 * thread through a weakly held callback. Back and close pop the half-screen host when there is one
 * and otherwise finish the activity.
 */
package com.renvozo.library.account.activity.screen.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.bean.AccountSdkBindDataBean
import com.renvozo.library.account.common.enums.BindUIMode
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.fragment.AccountSdkBaseFragment
import com.renvozo.library.account.activity.screen.fragment.BindPhoneSmsVerifyDialogFragment.Companion.ResultCallbackHolder
import app.lib.account.sdk.screen.verify.VerifyCodeHelper
import app.lib.account.sdk.util.KeyboardHelper
import app.lib.account.sdk.util.BindPhoneNavigator
import app.lib.account.sdk.util.AccountSessionStore
import app.lib.account.sdk.util.captcha.CaptchaHelper
import app.lib.account.sdk.bind.phone.contract.BindPhoneView
import app.lib.account.sdk.bind.phone.presenter.SmsVerifyRequest
import app.lib.account.sdk.bind.phone.presenter.BindPhonePresenter
import app.lib.account.sdk.bind.phone.presenter.PresenterResultTask
import app.lib.account.sdk.statistics.StatisticsReporter
import java.lang.ref.WeakReference

internal class BindPhoneSmsVerifyDialogFragment : AccountSdkBaseFragment(),
    BindPhonePresenter.PresenterCallback, VerifyCodeHelper.Callback, BindPhoneView {

    private var phoneNumber: String? = null
    private var areaCode: String? = null
    private var uiMode: BindUIMode? = null
    private var presenter: BindPhonePresenter? = null
    private var verifyHelper: VerifyCodeHelper? = null
    private var resultCallback: ResultCallbackHolder? = null
    private var platform: String? = null
    private var loginData: String? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reports that the screen was shown, once for each creation of the fragment.
        StatisticsReporter.report(SceneType.HALF_SCREEN, "12", "1", "C12A1L2")
    }
    
    override fun reportSmsSent() {
        StatisticsReporter.report(SceneType.HALF_SCREEN, "12", "2", "C12A2L2S4")
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The presenter must exist before onViewCreated calls initView on it. The cast throws if
        // the host activity is not a BaseAccountSdkActivity.
        presenter = BindPhonePresenter(activity as BaseAccountSdkActivity, this, true)
        return inflater.inflate(R.layout.accountsdk_sms_verify_dialog_fragment, container, false)
    }
    
    /**
     * 读取参数
     */
    override fun readArguments() {
        arguments?.run {
            phoneNumber = getString("EXTRA_PHONE_NUMBER")
            areaCode = getString("EXTRA_AREA_CODE")
            // The cast is non-null, so a missing EXTRA_UI_MODE throws here, while bind data is
            // allowed to be absent.
            uiMode = getSerializable("EXTRA_UI_MODE") as BindUIMode
            // Without bind data, platform and loginData stay null and are stored that way on
            // submit.
            var bindData = getSerializable("bind_data") as AccountSdkBindDataBean?
            if (bindData != null) {
                platform = bindData.platform
                loginData = bindData.loginData
            }
        }
    }
    
    override fun getAreaCode(): String? {
        return areaCode
    }
    
    override fun getPhoneNumber(): String? {
        return phoneNumber
    }
    
    override fun onAreaPhoneChanged(areaCode: String, phoneNumber: String) {
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released before the references are dropped. A verify result that
        // arrives later finds the presenter only through the weak reference.
        presenter?.release()
        resultCallback = null
        verifyHelper = null
        presenter?.clear()
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.initView(view)
        presenter?.run {
            val parent = getHalfScreenHost()
            // The back icon is shown only when a half-screen host exists and says this fragment
            // can go back.
            if (parent != null && parent.canGoBack(this@BindPhoneSmsVerifyDialogFragment)) {
                titleView?.setBackImageResource(R.drawable.accountsdk_mtrl_back_sel)
            }
        }
    }
    
    override fun showPhoneView() {
    
    }
    
    /**
     * 请求发送验证码
     */
    override fun requestSmsCode() {
        presenter?.requestSmsCode()
    }
    
    /**
     * 初始化验证码辅助类
     */
    override fun initVerifyHelper() {
        // The helper takes the area code and phone number read from the arguments, and the code is
        // sent with it as the callback.
        verifyHelper = VerifyCodeHelper(this, areaCode, phoneNumber)
        BindPhoneNavigator.sendSmsCode(activity as BaseAccountSdkActivity,
            SceneType.HALF_SCREEN, areaCode, phoneNumber, verifyHelper!!)
    }
    
    override fun onResume() {
        super.onResume()
        presenter?.onResume()
    }
    
    override fun onStop() {
        super.onStop()
        presenter?.onStop()
    }
    
    /**
     * 提交验证码
     */
    override fun submitVerifyCode(code: String) {
        StatisticsReporter.report(SceneType.HALF_SCREEN, "12", "2", "C12A2L2S5")
        val accountActivity = activity as BaseAccountSdkActivity
        // Nothing is submitted unless the captcha check passes and a presenter exists; the
        // statistics event above is still reported.
        if (CaptchaHelper.checkAvailable(accountActivity, true) && presenter != null) {
            KeyboardHelper.hideKeyboard(accountActivity)
            // The holder keeps the presenter only weakly, while this field keeps the holder itself
            // until onDestroy sets it to null.
            resultCallback = ResultCallbackHolder(presenter!!)
            // The bind data is stored before the request starts, so it is in place by the time the
            // result is handled.
            AccountSessionStore.saveBindData(platform, loginData)
            SmsVerifyRequest()
                .verify(accountActivity,
                    areaCode, phoneNumber, code, uiMode, resultCallback)
        }
    }
    
    override fun handleCloseClick() {
        val parent = getHalfScreenHost()
        if (parent != null) {
            parent.popBack()
        } else {
            activity?.finish()
        }
    }
    
    override fun handleBack() {
        StatisticsReporter.report(SceneType.HALF_SCREEN, "12", "2", "C12A2L2S2")
        // The first back press closes the area code view if it is open, and only a later press
        // leaves the screen.
        if (presenter?.isAreaCodeViewShown == true) {
            presenter?.hideAreaCodeView()
        } else {
            val parent = getHalfScreenHost()
            if (parent != null) {
                parent.popBack()
            } else {
                activity?.finish()
            }
        }
    }
    
    /**
     * Only the back key is consumed; any other key returns false so the caller goes on handling
     * it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // 监听返回按钮事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack()
            return true
        }
        return false
    }
    
    companion object {
        /**
         * 以弱引用持有 presenter 的验证结果回调
         */
        class ResultCallbackHolder internal constructor(view: BindPhonePresenter) :
            SmsVerifyRequest.ResultCallback {

            private val viewRef = WeakReference(view)

            override fun onResult(result: Int) {
                // If the presenter has already been collected, the result is dropped without any
                // effect.
                val presenter = viewRef.get() ?: return
                // No result is posted to an activity that is finishing. Otherwise a
                // PresenterResultTask is run on the UI thread, because the result may arrive on
                // another thread.
                if (!presenter.activity.isFinishing) {
                    presenter.activity.runOnUiThread(PresenterResultTask(presenter, result))
                }
            }
        }
    }
}
