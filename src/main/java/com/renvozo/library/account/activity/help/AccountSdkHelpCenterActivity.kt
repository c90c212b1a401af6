/*
 * Builds the help-center screen with two RecyclerViews, a quick-tools list and an FAQ list. Each
 * is filled with string-resource ids chosen by the integer extra from. onCreate first installs a
 * click listener on the view model, then splits the entries between the two lists based on from,
 * wraps each list in the view model's QuickToolAdapter, and adds a divider to the FAQ list. A
 * click dispatches on the tapped item's title resource id. It opens the method query screen, an
 * FAQ screen of a given type, the logoff result screen or the forgot-password flow. That flow
 * shows a bottom popup when from is 5 or 6 and otherwise calls AppealHelper.
 */
package com.renvozo.library.account.activity.help

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import account.login.AppealHelper
import account.login.LoginCallbackAdapter
import app.account.flow.DialogActionListener
import app.account.flow.DismissAndCallbackListener
import app.account.flow.ForgetPasswordClickListener
import app.account.flow.PopupDismissListener
import app.account.flow.WindowDimHelper
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.AccountSdkLoginMethodActivity
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.help.viewmodel.AccountSdkHelpCenterViewModel
import com.renvozo.library.account.util.login.QuerySession
import com.renvozo.library.account.widget.AccountSdkNewTopBar

class AccountSdkHelpCenterActivity : BaseAccountSdkActivity(), HasDefaultViewModelProviderFactory {

    /**
     * Lazy, so it is created on first use in onCreate, through the AndroidViewModelFactory
     * returned below.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(AccountSdkHelpCenterViewModel::class.java)
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(application)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.accountsdk_help_center_activity)
        val rvQuickTools: RecyclerView = findViewById(R.id.rv_quick_tools)
        val rvFaq: RecyclerView = findViewById(R.id.rv_faq)
        val topBar: AccountSdkNewTopBar = findViewById(R.id.account_sdk_new_top_bar)
        topBar.setOnBackClickListener { finish() }
        // Set before the adapters are built. A click arrives as the title resource id of the
        // tapped row, so each branch key must match an id that is added to quickTools or faqList
        // below. Ids with no branch do nothing.
        viewModel.onItemCLickListener = object : AccountSdkHelpCenterViewModel.OnItemClickListener {
            override fun onItemClick(titleId: Int) {
                val activity = this@AccountSdkHelpCenterActivity
                when (titleId) {
                    // Both query items open the same screen and differ only in the QuerySession
                    // value: 0 for login method and 1 for bind method.
                    R.string.accountsdk_query_login_method -> AccountSdkLoginMethodActivity.start(
                        this@AccountSdkHelpCenterActivity,
                        QuerySession(0)
                    )
                    R.string.accountsdk_query_bind_method -> AccountSdkLoginMethodActivity.start(
                        this@AccountSdkHelpCenterActivity,
                        QuerySession(1)
                    )
                    // FAQ types 1, 2 and 3 select the mobile-code, email-code and
                    // already-registered lists that AccountSdkFAQActivity builds.
                    R.string.account_sdk_no_mobile_phone_verification_code_received -> AccountSdkFAQActivity.start(
                        this@AccountSdkHelpCenterActivity,
                        1
                    )
                    R.string.account_sdk_no_email_verification_code_received -> AccountSdkFAQActivity.start(
                        this@AccountSdkHelpCenterActivity,
                        2
                    )
                    R.string.accountsdk_login_forget_password -> {
                        val decorView = window.decorView
                        // isExpanded is true only when from is 5 or 6. Only then is forgot
                        // password handled in place with a popup rather than through AppealHelper.
                        if (viewModel.isExpanded) {
                            val loginCallbackAdapter = LoginCallbackAdapter()
                            // Reads the activity's popupWindow property. Storing the new popup
                            // back into it at the end means a second tap while the popup is still
                            // showing does nothing.
                            var popupWindow = activity.popupWindow
                            // Only build a new popup when none is currently showing
                            if (popupWindow == null || !popupWindow.isShowing) {
                                val contentView = LayoutInflater.from(activity.activity).inflate(R.layout.accountsdk_login_forget_pwd_layout, null)
                                val tvForgetEmail = contentView.findViewById<TextView>(R.id.tv_forget_email)
                                val tvForgetPhone = contentView.findViewById<TextView>(R.id.tv_forget_phone)
                                popupWindow = PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                                popupWindow.apply {
                                    animationStyle = R.style.accountsdk_popup_window_animation
                                    // A background drawable, together with isFocusable and
                                    // isOutsideTouchable, lets a touch outside the popup dismiss
                                    // it.
                                    setBackgroundDrawable(BitmapDrawable())
                                    isFocusable = true
                                    isOutsideTouchable = true
                                    showAtLocation(decorView, Gravity.BOTTOM, 0, 0)
                                    WindowDimHelper.applyDimAmount(this, 0.5f)
                                    setOnDismissListener(PopupDismissListener(this))
                                }
                                val tvCancel = contentView.findViewById<TextView>(R.id.tv_cancel)
                                // Each of the three buttons gets a listener that holds the popup
                                // and the activity. The email and phone listeners also share one
                                // LoginCallbackAdapter, which is created anew on each tap.
                                tvCancel.setOnClickListener(DismissAndCallbackListener(popupWindow, activity))
                                tvForgetEmail.setOnClickListener(ForgetPasswordClickListener(popupWindow, activity, loginCallbackAdapter))
                                tvForgetPhone.setOnClickListener(DialogActionListener(popupWindow, activity, loginCallbackAdapter))
                                activity.popupWindow = popupWindow
                            }
                        } else {
                            AppealHelper.openForgetPassword(activity.activity)
                        }
                    }
                    R.string.account_sdk_query_logout_results -> activity.startActivity(
                        Intent(
                            activity,
                            AccountSdkLogoffResultActivity::class.java
                        )
                    )
                    R.string.account_sdk_phone_or_email_is_registered -> AccountSdkFAQActivity.start(
                        this@AccountSdkHelpCenterActivity,
                        3
                    )
                }
            }
        }
        // A missing extra defaults to 1. Every from value starts with the two query tools. For 1
        // and 7 the three remaining entries all go to the FAQ list. 2 and 3 move mobile code into
        // quick tools, 4 and 6 move forgot password, and 5 moves email code. Values outside 1 to 7
        // add none of the three.
        val from = intent.getIntExtra("from", 1)
        val quickTools = ArrayList<Int>()
        val faqList = ArrayList<Int>()
        quickTools.add(R.string.accountsdk_query_login_method)
        quickTools.add(R.string.accountsdk_query_bind_method)
        // Example: from = 6 sets isExpanded to true and puts forgot password in quick tools, so
        // tapping it there opens the popup. With from = 4 the same item calls AppealHelper
        // instead.
        viewModel.isExpanded = from == 5
            || from == 6
        when (from) {
            1, 7 -> {
                faqList.add(R.string.account_sdk_no_mobile_phone_verification_code_received)
                faqList.add(R.string.account_sdk_no_email_verification_code_received)
                faqList.add(R.string.accountsdk_login_forget_password)
            }
            2, 3 -> {
                quickTools.add(R.string.account_sdk_no_mobile_phone_verification_code_received)
                faqList.add(R.string.account_sdk_no_email_verification_code_received)
                faqList.add(R.string.accountsdk_login_forget_password)
            }
            4, 6 -> {
                faqList.add(R.string.account_sdk_no_mobile_phone_verification_code_received)
                faqList.add(R.string.account_sdk_no_email_verification_code_received)
                quickTools.add(R.string.accountsdk_login_forget_password)
            }
            5 -> {
                faqList.add(R.string.account_sdk_no_mobile_phone_verification_code_received)
                quickTools.add(R.string.account_sdk_no_email_verification_code_received)
                faqList.add(R.string.accountsdk_login_forget_password)
            }
        }
        // The logoff-results and already-registered entries end every FAQ list, whatever from is.
        faqList.add(R.string.account_sdk_query_logout_results)
        faqList.add(R.string.account_sdk_phone_or_email_is_registered)
        // Both lists use the view model's inner QuickToolAdapter with different item layouts. The
        // secondary adapter feeds the FAQ list and the primary adapter feeds the quick tools.
        viewModel.secondaryToolAdapter = viewModel.QuickToolAdapter(faqList, R.layout.accountsdk_help_center_faq_item)
        viewModel.primaryToolAdapter = viewModel.QuickToolAdapter(quickTools, R.layout.accountsdk_help_center_quick_tool_item)
        rvFaq.adapter = viewModel.secondaryToolAdapter
        rvQuickTools.adapter = viewModel.primaryToolAdapter
        val itemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(this, R.drawable.accountsdk_faq_list_divider)
        // getDrawable can return null. In that case the decoration keeps the divider it took from
        // the theme.
        if (drawable != null) {
            itemDecoration.setDrawable(drawable)
        }
        rvFaq.addItemDecoration(itemDecoration)
    }

    companion object {
        @JvmStatic
        fun start(context: Context, @From from: Int) {
            // Writes from under the key that onCreate reads. A context that is not an Activity
            // gets FLAG_ACTIVITY_NEW_TASK, because Android requires a new task to start an
            // activity from such a context.
            val intent = Intent(context, AccountSdkHelpCenterActivity::class.java)
            intent.putExtra("from", from)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }

        /**
         * Applies to fields and parameters and lists no values, so it marks from without limiting
         * which integers callers pass.
         */
        @Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
        annotation class From
    }
}
