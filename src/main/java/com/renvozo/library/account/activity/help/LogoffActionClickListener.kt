/*
 * Handles every click on the logoff lookup screen with one class, creating one instance per view
 * and choosing behaviour by an action index. Because target is typed Any, each branch casts it to
 * AccountSdkLogoffResultActivity, and any other target throws ClassCastException. The switch
 * action toggles queryMode and the views that depend on it. The query action fills the activity's
 * verifyPhoneData, then either requests an SMS code or opens the phone input screen.
 */
package com.renvozo.library.account.activity.help

import android.content.Intent
import android.text.TextUtils
import android.view.View
import account.login.InputChecker
import account.network.SmsVerifier
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.AccountSdkInputPhoneActivity
import com.renvozo.library.account.city.activity.AccountSdkMobilePhoneCodeActivity
import com.renvozo.library.account.common.enums.SceneType

/**
 * An action value outside the four constants matches no branch, so the click does nothing.
 */
internal class LogoffActionClickListener(private val action:Int, private val target : Any) : View.OnClickListener{

    companion object{
        const val IDX_BACK = 0
        const val IDX_SWITCH = 1
        const val IDX_AREA_CODE = 2
        const val IDX_QUERY = 3
    }

    override fun onClick(view: View?) {
        when(action){
            IDX_BACK -> {
                target as AccountSdkLogoffResultActivity
                target.finish()
            }
            IDX_SWITCH -> {
                target as AccountSdkLogoffResultActivity
                // Switching from mode 1 back to 2 shows the area code again, swaps the texts and
                // reapplies the phone length filter from the current area code label.
                if (target.queryMode == 1) {
                    target.queryMode = 2
                    target.tvAreaCode.visibility = View.VISIBLE
                    target.btnSwitch.setText(R.string.accountsdk_account_query_by_id)
                    target.etPhoneNumber.setHint(R.string.accountsdk_account_input_logoff_phone_number)
                    InputChecker.applyPhoneLengthFilter(
                        target,
                        target.tvAreaCode.text.toString(),
                        target.etPhoneNumber
                    )
                } else {
                    // Any mode other than 1, including 2, switches to account-id mode and hides
                    // the area code.
                    target.queryMode = 1
                    target.tvAreaCode.visibility = View.GONE
                    target.btnSwitch.setText(R.string.accountsdk_account_query_by_contact_method)
                    target.etPhoneNumber.setHint(R.string.accountsdk_please_input_account_id)
                }
            }
            IDX_AREA_CODE -> {
                target as AccountSdkLogoffResultActivity
                // Request code 1000 is the value checked in the activity's onActivityResult.
                target.startActivityForResult(
                    Intent(target, AccountSdkMobilePhoneCodeActivity::class.java), 1000
                )
            }
            IDX_QUERY -> {
                target as AccountSdkLogoffResultActivity

                val inputNumber = target.etPhoneNumber.text.toString()
                // On empty input, the field's hint is shown as the message. Since the switch
                // action updates the hint, the message fits the current mode.
                if (!TextUtils.isEmpty(inputNumber)) {
                    if (target.queryMode == 2) {
                        // The "+" is removed and any characters at or below space are trimmed from
                        // the ends, so "+86 " becomes "86".
                        target.verifyPhoneData.phoneCC = target.tvAreaCode.text.toString().replace("+", "").trim { it <= ' ' }
                        target.verifyPhoneData.phoneNum = inputNumber
                        // The account id is cleared so an id from an earlier account-id query is
                        // not sent with the phone data.
                        target.verifyPhoneData.accountId = ""

                        val request = SmsVerifier.VerifyRequest(
                            sceneType = SceneType.FULL_SCREEN,
                            phoneCC = target.verifyPhoneData.phoneCC,
                            phone = target.verifyPhoneData.phoneNum
                        )

                        // The activity's resultCallback decides what follows. True opens the
                        // verify-phone screen with the bean filled in above.
                        SmsVerifier.sendVerifyCode(
                            target,
                            request,
                            target.resultCallback
                        )
                    } else {
                        // In account-id mode, the phone fields are emptied and the input is stored
                        // as the account id before the phone input screen opens.
                        target.verifyPhoneData.phoneCC = ""
                        target.verifyPhoneData.phoneNum = ""
                        target.verifyPhoneData.accountId = inputNumber
                        AccountSdkInputPhoneActivity.start(target, target.verifyPhoneData)
                    }
                } else {
                    val hint = target.etPhoneNumber.hint.toString()
                    target.showMessage(hint)
                }
            }
        }
    }
}
