/*
 * Lets the user look up an account by entering either an account id or an account name, and passes
 * the entered value on to the phone-input screen. The caller puts a QuerySession into the intent
 * through start, and onCreate reads it back. The session supplies the titles, hints, switch-button
 * label and verify source, each chosen by the current mode. One click listener class serves the
 * back button, the query button and the switch button, picking its action by index. It reads and
 * changes the activity's mode flag, field and session directly.
 */
package com.renvozo.library.account.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.renvozo.library.account.R
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.library.account.util.login.QuerySession
import com.renvozo.library.account.widget.AccountCustomButton
import com.renvozo.library.account.widget.AccountCustomTitleTextView
import com.renvozo.library.account.widget.AccountSdkClearEditText
import com.renvozo.library.account.widget.AccountSdkNewTopBar

class AccountSdkLoginMethodActivity : BaseAccountSdkActivity() {
    /**
     * false means id mode, which is the starting mode. Each switch click flips it, and it decides
     * the hint, the switch-button label and which bean field receives the typed text.
     */
    private var accountNameMode = false
    private lateinit var etQueryId: AccountSdkClearEditText
    private lateinit var btnSwitch: TextView
    private lateinit var querySession: QuerySession

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.accountsdk_login_method_activity)
        val intent = intent
        // This must run before anything below reads querySession. The lateinit field would throw
        // if it were read before this assignment.
        querySession = QuerySession.deSerialize(intent)
        val topBar = findViewById<AccountSdkNewTopBar>(R.id.accountsdk_login_top_bar)
        topBar.setOnBackClickListener(LoginMethodClickListener(0, this))
        val titleView = findViewById<AccountCustomTitleTextView>(R.id.title_view)
        etQueryId = findViewById(R.id.et_query_id)
        etQueryId.requestFocus()
        val btnQuery = findViewById<AccountCustomButton>(R.id.btn_query)
        btnQuery.onChanged(true)
        btnQuery.setOnClickListener(LoginMethodClickListener(1, this))
        btnSwitch = findViewById(R.id.btn_switch)
        btnSwitch.setOnClickListener(LoginMethodClickListener(2, this))
        val queryPageTitle = querySession.queryPageTitle
        // A zero resource id means the session set no title, so the title from the layout stays.
        if (queryPageTitle != 0) {
            titleView.setText(queryPageTitle)
        }
        val queryPageBtnTitle = querySession.queryPageBtnTitle
        if (queryPageBtnTitle != 0) {
            btnQuery.setText(queryPageBtnTitle)
        }
        etQueryId.setHint(querySession.getQueryHint(accountNameMode))
        btnSwitch.setText(querySession.getQueryPageSwitchBtnTitle(accountNameMode))
    }

    /**
     * Index 0 closes the screen, 1 submits the query and 2 switches the mode. target is held as
     * Any and cast back to the activity in each branch. Any other index throws.
     */
    private class LoginMethodClickListener internal constructor(
            private val index: Int,
            private val target: Any
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            when (index) {
                0 -> {
                    (target as AccountSdkLoginMethodActivity).finish()
                }
                1 -> {
                    val activity = target as AccountSdkLoginMethodActivity
                    val text = activity.etQueryId.text.toString()
                    // With empty input, the current mode's hint is shown as a message and nothing
                    // is started. Input made only of spaces is not empty, so it passes this check.
                    if (TextUtils.isEmpty(text)) {
                        activity.showMessage(activity.getString(
                                activity.querySession.getQueryHint(activity.accountNameMode)))
                    } else {
                        val bean = AccountSdkVerifyPhoneDataBean()
                        bean.from = activity.querySession.getVerifyFrom()
                        // In name mode the name is also stored on the session. In id mode the
                        // session's accountName is left unchanged and only the bean's accountId is
                        // set.
                        if (activity.accountNameMode) {
                            activity.querySession.accountName = text
                            bean.accountName = text
                        } else {
                            bean.accountId = text
                        }
                        AccountSdkInputPhoneActivity.start(activity, bean)
                    }
                }
                2 -> {
                    val activity = target as AccountSdkLoginMethodActivity
                    activity.accountNameMode = !activity.accountNameMode
                    activity.etQueryId.setHint(activity.querySession.getQueryHint(activity.accountNameMode))
                    // Name mode takes free text, while id mode limits the keyboard to digits.
                    val inputType = if (activity.accountNameMode) InputType.TYPE_CLASS_TEXT else InputType.TYPE_CLASS_NUMBER
                    activity.etQueryId.inputType = inputType
                    // Clearing the field stops text typed in one mode from staying in a field
                    // whose input type has just changed.
                    activity.etQueryId.setText("")
                    activity.etQueryId.setHint(activity.querySession.getQueryHint(activity.accountNameMode))
                    activity.btnSwitch.setText(activity.querySession.getQueryPageSwitchBtnTitle(activity.accountNameMode))
                }
                else -> throw NullPointerException()
            }
        }

    }

    companion object {
        @JvmStatic
        fun start(context: Context, querySession: QuerySession) {
            val intent = Intent(context, AccountSdkLoginMethodActivity::class.java)
            // A context that is not an Activity, such as an Application, cannot start an activity
            // without FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // The session is written into the intent here and read back by deSerialize in
            // onCreate.
            querySession.serialize(intent)
            context.startActivity(intent)
        }
    }
}
