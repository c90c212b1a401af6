/*
 * Shows one of three fixed FAQ lists in a RecyclerView, with a matching title, chosen by the
 * integer extra faq_type. The static start method writes that extra and launches the screen.
 * onCreate reads it back, builds a list of question and answer string-resource pairs, stores an
 * adapter for that list on the view model and binds the same adapter to the RecyclerView. The view
 * model comes from the AndroidViewModelFactory that the activity supplies as its default factory.
 */
package com.renvozo.library.account.activity.help

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.help.viewmodel.AccountSdkFaqViewModel
import com.renvozo.library.account.widget.AccountSdkNewTopBar

class AccountSdkFAQActivity : BaseAccountSdkActivity(), HasDefaultViewModelProviderFactory {

    /**
     * Created on first access in onCreate, after setContentView. Because the activity implements
     * HasDefaultViewModelProviderFactory, ViewModelProvider uses the factory returned below, which
     * can build Application-aware view models.
     */
    private val viewModel: AccountSdkFaqViewModel by lazy {
        ViewModelProvider(this).get(AccountSdkFaqViewModel::class.java)
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(application)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.accountsdk_faq)
        val topBar: AccountSdkNewTopBar = findViewById(R.id.account_sdk_new_top_bar)
        topBar.setOnBackClickListener { finish() }
        val recyclerView: RecyclerView = findViewById(R.id.recycler_view)
        val tvTitle: TextView = findViewById(R.id.tv_faq_title)
        // A missing extra falls back to 1. In the when below, any value other than 2 or 3 gets the
        // mobile verification code list, 1 included.
        val faqType = intent.getIntExtra("faq_type", 1)
        // Each when branch inside apply assigns this exactly once, so it always holds a title by
        // the time setText reads it.
        val titleRes: Int
        val list = ArrayList<AccountSdkFaqViewModel.FaqBean>().apply {
            // Each FaqBean pairs a question string resource with an answer string resource. Types
            // 2 and 3 add two entries each; the default branch adds four.
            when (faqType) {
                2 -> {
                    add(
                        AccountSdkFaqViewModel.FaqBean(
                            R.string.account_sdk_faq_email_verification_code_answer_1,
                            R.string.account_sdk_faq_email_verification_code_answer_desc_1
                        )
                    )
                    add(
                        AccountSdkFaqViewModel.FaqBean(
                            R.string.account_sdk_faq_email_verification_code_answer_2,
                            R.string.account_sdk_faq_email_verification_code_answer_desc_2
                        )
                    )
                    titleRes = R.string.account_sdk_faq_email_verification_code_title
                }
                3 -> {
                    add(
                        AccountSdkFaqViewModel.FaqBean(
                            R.string.account_sdk_faq_phone_or_email_is_registered_answer_1,
                            R.string.account_sdk_faq_phone_or_email_is_registered_answer_desc_1
                        )
                    )
                    add(
                        AccountSdkFaqViewModel.FaqBean(
                            R.string.account_sdk_faq_phone_or_email_is_registered_answer_2,
                            R.string.account_sdk_faq_phone_or_email_is_registered_answer_desc_2
                        )
                    )
                    titleRes = R.string.account_sdk_faq_phone_or_email_is_registered_title
                }
                else -> {
                    add(
                        AccountSdkFaqViewModel.FaqBean(
                            R.string.account_sdk_faq_mobile_verification_code_answer_1,
                            R.string.account_sdk_faq_mobile_verification_code_answer_desc_1
                        )
                    )
                    add(
                        AccountSdkFaqViewModel.FaqBean(
                            R.string.account_sdk_faq_mobile_verification_code_answer_2,
                            R.string.account_sdk_faq_mobile_verification_code_answer_desc_2
                        )
                    )
                    // The third and fourth mobile entries pass 0 in place of a description string
                    // resource id.
                    add(
                        AccountSdkFaqViewModel.FaqBean(
                            R.string.account_sdk_faq_mobile_verification_code_answer_3,
                            0
                        )
                    )
                    add(
                        AccountSdkFaqViewModel.FaqBean(
                            R.string.account_sdk_faq_mobile_verification_code_answer_4,
                            0
                        )
                    )
                    titleRes = R.string.account_sdk_faq_mobile_verification_code_title
                }
            }
        }
        // The adapter is stored on the view model, and that same instance is set on the
        // RecyclerView two lines later.
        viewModel.faqAdapter = AccountSdkFaqViewModel.FaqAdapter(list)
        tvTitle.setText(titleRes)
        recyclerView.adapter = viewModel.faqAdapter
    }

    companion object {
        @JvmStatic
        fun start(context: Context, @FAQType faqType: Int) {
            // Puts the type under faq_type, the key onCreate reads. A context that is not an
            // Activity gets FLAG_ACTIVITY_NEW_TASK, because Android requires a new task to start
            // an activity from such a context.
            val intent = Intent(context, AccountSdkFAQActivity::class.java)
            intent.putExtra("faq_type", faqType)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }

        /**
         * Kept only in source and lists no values. The help center passes 1, 2 or 3 here.
         */
        @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
        annotation class FAQType
    }
}
