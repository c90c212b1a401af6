/*
 * Runs the logoff lookup screen, where the user enters either a phone number with an area code or
 * an account id, depending on queryMode. onCreate binds the views and gives each clickable view a
 * LogoffActionClickListener that carries an action index and this activity. That listener reads
 * and writes this activity's public fields, including the views, queryMode and verifyPhoneData.
 * The area code picker returns through onActivityResult. resultCallback is handed to SmsVerifier
 * and opens phone verification when it reports success.
 */
package com.renvozo.library.account.activity.help

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import account.login.InputChecker
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.verify.AccountSdkVerifyPhoneActivity
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.library.account.city.util.AccountSdkMobileCodeBean
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.widget.AccountSdkClearEditText
import com.renvozo.library.account.widget.AccountSdkNewTopBar

/**
 * 注销查询
 */
class AccountSdkLogoffResultActivity : BaseAccountSdkActivity() {

    companion object {}

    /**
     * These are assigned in onCreate and are public so LogoffActionClickListener can change them.
     * Reading one before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var tvAreaCode: TextView
    lateinit var etPhoneNumber: AccountSdkClearEditText
    lateinit var btnSwitch: Button
    lateinit var btnQuery: Button

    /**
     * 1-通过UID查询
     * 2-通过手机号或邮箱查询
     */
    var queryMode = 2

    /**
     * One bean is reused for every query. The listener rewrites phoneCC, phoneNum and accountId
     * before each use, so values from an earlier mode do not carry over.
     */
    val verifyPhoneData = AccountSdkVerifyPhoneDataBean().apply {
        from = 6
    }

    /**
     * On true, it launches the verify-phone screen with the verifyPhoneData as it stands at that
     * moment. On false, it only logs.
     */
    val resultCallback: (status: Boolean) -> Unit = {
        if (it) {
            AccountSdkVerifyPhoneActivity.launch(this, verifyPhoneData)
        } else {
            AccountSdkLog.d("request verify code failed")
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1000 matches the one used by the area-code click. Other request codes and
        // cancelled results leave the screen unchanged.
        if (requestCode == 1000 && Activity.RESULT_OK == resultCode) {
            // If data or the extra is missing, this yields null and the area code label keeps its
            // previous value.
            val mobileCodeBean = data?.getSerializableExtra("MOBILE_CODE_BEAN") as AccountSdkMobileCodeBean?
            if (mobileCodeBean != null) {
                val mobileCode = mobileCodeBean.code
                // A code of 86 is shown as "+86". The query branch strips the "+" again when it
                // reads the label back.
                tvAreaCode.text = "+$mobileCode"
                // The length filter is reapplied so the phone field's limit follows the newly
                // chosen area code.
                InputChecker.applyPhoneLengthFilter(this, mobileCode, etPhoneNumber)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.accountsdk_logoff_result_activity)
        findViewById<AccountSdkNewTopBar>(R.id.account_sdk_new_top_bar).setOnBackClickListener(
            LogoffActionClickListener(
                LogoffActionClickListener.IDX_BACK,
                this
            )
        )

        tvAreaCode = findViewById(R.id.tv_area_code)
        etPhoneNumber = findViewById(R.id.et_phone_number)
        btnQuery = findViewById(R.id.btn_query)
        btnSwitch = findViewById(R.id.btn_switch)

        // queryMode starts at 2, which is phone mode, so the filter is first set from the area
        // code text the layout supplies.
        InputChecker.applyPhoneLengthFilter(
            this,
            tvAreaCode.text.toString(),
            etPhoneNumber
        )

        btnSwitch.setOnClickListener(LogoffActionClickListener(LogoffActionClickListener.IDX_SWITCH, this))
        tvAreaCode.setOnClickListener(LogoffActionClickListener(LogoffActionClickListener.IDX_AREA_CODE, this))
        btnQuery.setOnClickListener(LogoffActionClickListener(LogoffActionClickListener.IDX_QUERY, this))
    }
}
