/*
 * Click listener that picks its action from a type code given at construction: 2 opens the calling
 * code picker with request code 17, 1 sends a verification code, and 0 closes the screen. Every
 * branch casts the host to the phone input activity, so it works only with that host. An unknown
 * type code throws.
 */
package com.renvozo.library.account.activity

import android.content.Intent
import android.view.View
import com.renvozo.library.account.city.activity.AccountSdkMobilePhoneCodeActivity
import com.renvozo.library.account.common.enums.SceneType
import account.network.SmsVerifier

class ClickHandler(private val type: Int, private val host: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            EVENT_CLICK_SELECT_PHONE_CODE -> {
                val activity = (host as AccountSdkInputPhoneActivity)
                val intent = Intent(activity, AccountSdkMobilePhoneCodeActivity::class.java)
                activity.startActivityForResult(intent, 17)
            }
            EVENT_CLICK_TO_SUBMIT -> {
                val activity = (host as AccountSdkInputPhoneActivity)
                // 发送验证码
                SmsVerifier.sendVerifyCode(activity,
                        SmsVerifier.VerifyRequest(
                            SceneType.FULL_SCREEN,
                            activity.accountSdkVerifyPhoneDataBean.phoneCC,
                            activity.accountSdkVerifyPhoneDataBean.phoneNum
                        ),
                        activity.resultCallBack
                    )
            }

            EVENT_CLICK_BACK -> {
                (host as AccountSdkInputPhoneActivity).finish()
            }
            else -> {
                throw NullPointerException()
            }
        }
    }

    companion object {
        const val EVENT_CLICK_SELECT_PHONE_CODE = 2
        const val EVENT_CLICK_TO_SUBMIT = 1
        const val EVENT_CLICK_BACK = 0

    }

}
