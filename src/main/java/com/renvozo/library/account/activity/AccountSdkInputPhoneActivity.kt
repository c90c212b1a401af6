/*
 * Screen for entering a calling code and phone number before a verification code is sent. start
 * passes the data bean under the entity extra, and onCreate reads it back, wires each control to a
 * ClickHandler and keeps the submit button in step with the input. refreshSubmitState writes the
 * trimmed code and number into that shared bean. ClickHandler reads the bean when sending the
 * code, and resultCallBack forwards it to the verify screen. Request code 17 returns a chosen
 * calling code from the picker, and request code 18 returns the verify screen's result, which on
 * success is passed up and ends this screen.
 */
package com.renvozo.library.account.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.verify.AccountSdkVerifyPhoneActivity
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.library.account.city.util.AccountSdkMobileCodeBean
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.widget.AccountCustomButton
import com.renvozo.library.account.widget.AccountSdkNewTopBar
import account.login.InputChecker

class AccountSdkInputPhoneActivity : BaseAccountSdkActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, accountSdkVerifyPhoneDataBean: AccountSdkVerifyPhoneDataBean) {
            val intent = Intent(context, AccountSdkInputPhoneActivity::class.java)
            if (context !is Activity) {
                // Starting an activity from a non-activity context needs a new task, or the
                // platform throws.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra("entity", accountSdkVerifyPhoneDataBean)
            context.startActivity(intent)
        }
    }

    /**
     * Set in onCreate from the entity extra; ClickHandler and resultCallBack also read it.
     */
    lateinit var accountSdkVerifyPhoneDataBean: AccountSdkVerifyPhoneDataBean

    private lateinit var tvLoginAreaCode: TextView // 区号
    private lateinit var etLoginPhone: EditText // 手机号
    private lateinit var btnSubmit: AccountCustomButton

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 17) {
            if (resultCode == RESULT_OK && data != null) {
                // A missing extra returns early and leaves the shown code and the length filter
                // unchanged.
                val selectData = data.getSerializableExtra(
                    "MOBILE_CODE_BEAN") as AccountSdkMobileCodeBean? ?: return
                // 选择区号之后
                val phoneCC = selectData.code
                tvLoginAreaCode.text = "+$phoneCC"

                // 设置长度限制
                InputChecker.applyPhoneLengthFilter(this, phoneCC, etLoginPhone)
            }
        } else if (requestCode == 18) {
            if (resultCode == RESULT_OK) {
                // A successful verification is handed back to this screen's caller with the same
                // result data.
                setResult(resultCode, data)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.accountsdk_input_phone_activity)

        // Without the bean the screen cannot work, so it closes at once and the rest of onCreate
        // is skipped.
        accountSdkVerifyPhoneDataBean = intent.getSerializableExtra("entity") as AccountSdkVerifyPhoneDataBean? ?: run {
            finish()
            return
        }

        // 返回
        val topBar: AccountSdkNewTopBar = findViewById(R.id.accountsdk_login_top_bar)
        topBar.setOnBackClickListener(ClickHandler(ClickHandler.EVENT_CLICK_BACK, this))
        // 提交按钮
        btnSubmit = findViewById(R.id.btn_submit)
        btnSubmit.setOnClickListener(ClickHandler(ClickHandler.EVENT_CLICK_TO_SUBMIT, this))

        tvLoginAreaCode = findViewById(R.id.tv_login_phone_areacode)
        etLoginPhone = findViewById(R.id.et_login_phone_num)
        
        // 切换区号
        tvLoginAreaCode.setOnClickListener(ClickHandler(ClickHandler.EVENT_CLICK_SELECT_PHONE_CODE, this))

        // 初始化状态
        val areaCode = tvLoginAreaCode.text.toString()
        // The length rule starts from whatever code the layout shows before any choice is made.
        InputChecker.applyPhoneLengthFilter(this, areaCode, etLoginPhone)

        val subTitleView = findViewById<TextView>(R.id.accountsdk_login_top_content)
        // 绑定手机号场景
        if (accountSdkVerifyPhoneDataBean.from == 5) {
            subTitleView.text = getString(R.string.accountsdk_input_phone_bind_tip)
        }

        // Runs once so that the button reflects the fields as first shown, before any typing.
        refreshSubmitState()
        etLoginPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                refreshSubmitState()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })

        etLoginPhone.requestFocus()
    }

    /**
     * 校验状态刷新
     */
    fun refreshSubmitState() {
        // Strips the plus sign and edge whitespace, so "+44 " becomes "44".
        val phoneCC = tvLoginAreaCode.text.toString().replace("+", "").trim { it <= ' ' }
        accountSdkVerifyPhoneDataBean.phoneCC = phoneCC
        val phone = etLoginPhone.text.toString().trim()
        accountSdkVerifyPhoneDataBean.phoneNum = phone
        // Enabled only when both the code and the number are non-empty after trimming; the custom
        // button gets the flag through onChanged as well as isEnabled.
        val enable = !TextUtils.isEmpty(phoneCC) && !TextUtils.isEmpty(accountSdkVerifyPhoneDataBean.phoneNum)
        btnSubmit.onChanged(enable)
        btnSubmit.isEnabled = enable
    }

    /**
     * Called by the SMS sender after a send attempt. On false it only logs; on true it opens the
     * verify screen with the same bean object under verify_data and waits for request code 18.
     */
    val resultCallBack: (Boolean) -> Unit = {
        if (!it) {
            AccountSdkLog.debug("AccountSdkInputPhoneActivity" + "request verify code failed")
        } else {
            val from = AccountSdkVerifyPhoneActivity.defaultFromType
            // 跳转到验证页面
            val verifyData = accountSdkVerifyPhoneDataBean
            val intent = Intent(this, AccountSdkVerifyPhoneActivity::class.java)
            intent.putExtra("verify_data", verifyData)
            startActivityForResult(
                intent,
                18
            )
        }
    }
}
