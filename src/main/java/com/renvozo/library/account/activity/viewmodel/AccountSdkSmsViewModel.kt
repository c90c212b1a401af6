/*
 * Base for SMS verification screens: it holds the LiveData the UI observes, the chosen phone extra
 * and scene type, and a resend countdown. startCountDown cancels any running timer, sets counting,
 * and posts the remaining milliseconds to countDownLiveData on each tick. When the timer finishes
 * it posts -1. stopCountDown and onVerifyCodeRequestFailed cancel the timer and post -1 at once.
 * Subclasses supply layout ids, navigation, and the send and verify behaviour through the abstract
 * members.
 */
package com.renvozo.library.account.activity.viewmodel

import android.content.Context
import android.os.CountDownTimer
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.span.ActionDialog
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.login.BindFailLiveData
import com.renvozo.library.account.bean.AccountSdkPhoneExtra
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.library.account.common.enums.SceneType

/**
 * 短信登录或者注册查看绑定的手机号码 需要发送验证码，校验验证码VM
 */
abstract class AccountSdkSmsViewModel : ViewModel() {

    val lastLoginTipVisible = MutableLiveData<Boolean>()
    /**
     * Remaining milliseconds while a countdown runs; -1L means no countdown is running.
     */
    val countDownLiveData = MutableLiveData<Long>() //发送短信的倒计时时间
    val verifyPhoneDataBeanLiveData = MutableLiveData<AccountSdkVerifyPhoneDataBean>()
    val bindFailLiveData = BindFailLiveData()

    var phoneExtra: AccountSdkPhoneExtra? = null
    var countDownTimer: CountDownTimer? = null
    @Volatile
    var counting = true //是否正在计时
    var sceneType: SceneType = SceneType.FULL_SCREEN

    /**
     * Defaults to an empty string unless a subclass overrides it.
     */
    open fun getPhoneNumberFrom(): String = ""

    /*Fragment初始化需要的处理*/
    abstract fun toAreaPage(fragment: Fragment)

    /*标题设置*/
    abstract fun getTryAnotherWayLayoutId(): Int

    /*发送验证码*/
    abstract fun onAuthCodeSend(activity: BaseAccountSdkActivity, areaCode: String, phoneNum: String)

    /*校验验证码*/
    abstract fun onCancelBtnClick(activity: BaseAccountSdkActivity, inputCode: String, byClick: Boolean)

    /*校验按钮是否可用*/
    abstract fun isAutoLogin(): Boolean

    abstract fun getCountryNameViewId(): Int

    abstract val shouldShowOtherWayEntry: Boolean // 支持验证码登录

    abstract fun getSmsLoginPageTitleUrl(): String

    abstract fun letAutoReadVerifyCode(): Boolean //是否自动提交验证码

    abstract fun gotoOverseaBindPage(activity: BaseAccountSdkActivity)

    abstract fun gotoVoiceVerify(activity: BaseAccountSdkActivity)

    abstract fun onResendVerifyCode(activity: BaseAccountSdkActivity)

    abstract fun onSmsLoginPageClosed(backPressed: Boolean)

    abstract fun getOverseaVerifyHint(context: Context, builder: ActionDialog.Builder)

    abstract fun loadData(activity: FragmentActivity)

    /*验证码请求失败：停止倒计时*/
    fun onVerifyCodeRequestFailed() {
        stopCountDown()
    }

    fun stopCountDown() {
        // The null-safe call makes this a no-op on the timer when none was ever started; the flag
        // and the -1 post still happen.
        countDownTimer?.run { cancel() }
        counting = false
        // postValue queues the value for the main thread, so this may be called off it.
        countDownLiveData.postValue(-1L)
    }

    /*短信倒计时指定秒数*/
    fun startCountDown(second: Long) {
        // Cancel the old timer first so two timers never post into the same LiveData.
        countDownTimer?.run { cancel() }
        counting = true
        // The total is second * 1000 ms with 1 s ticks, so 60 posts about 60000, then values about
        // 1000 lower each tick, then -1; a non-positive total finishes immediately.
        countDownTimer = object : CountDownTimer(second * 1000, 1000) {
            override fun onFinish() {
                counting = false
                countDownLiveData.postValue(-1L)
            }

            override fun onTick(millisUntilFinished: Long) {
                countDownLiveData.postValue(millisUntilFinished)
            }
        }
        countDownTimer?.start()
    }

    companion object {
        /**
         * Process-wide flag shared by every instance and not reset when a ViewModel is cleared.
         */
        var lastLoginTipShown = false
    }
}
