/*
 * Lets the user enter a six-character invitation code, sends it for verification through the view
 * model, and moves to the home screen when the result LiveData reports "true". A click shows a
 * progress dialog, and the observer dismisses it on any result. Each request therefore ends with
 * either navigation or an invalid-code toast.
 */
package com.renvozo.manhattan.kt.ui.startup

import android.content.Intent
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.Observer
import app.analytics.AnalyticsFacade
import analytics.observer.event.EventSpec
import app.clipboard.ToastUtils as ToastUtils
import com.al.open.SplitEditTextView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.ui.home.MainActivity
import com.renvozo.manhattan.kt.view.CommomProgressDailog
import com.renvozo.manhattan.kt.BaseVMActivity
import com.al.open.OnInputListener
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ScreenUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

class StartupCodeActivity : BaseVMActivity() {

    private val viewModel: StartupViewModel by viewModel()
    private var progressDialog: CommomProgressDailog? = null
    override fun initData() {}

    override fun initView() {
        setContentView(R.layout.activity_startup_invitation_code)
        findViewById<SplitEditTextView>(R.id.ed_input).setOnInputListener(object : OnInputListener() {})

        findViewById<TextView>(R.id.tv_verification).setOnClickListener {
            AnalyticsFacade.trackEvent("invitecode_page_click", EventSpec.Rule("btnname", "确定"))
            val edInput = findViewById<SplitEditTextView>(R.id.ed_input)
            val text = edInput.text
            // Only inputs of exactly six characters are sent. Anything else, including empty
            // input, shows the invalid-code toast without making a request.
            if (StringUtils.isEmpty(text) || text.toString().length != 6) {
                ToastUtils.show(R.string.app_code_invitation_code_invalid)
            } else {
                // The dialog is created once and reused for later attempts.
                if (progressDialog == null) {
                    progressDialog = CommomProgressDailog()
                }
                progressDialog?.show(supportFragmentManager, null)

                val code = findViewById<SplitEditTextView>(R.id.ed_input).text.toString()
                if (!AppUtils.isAppDebug() || "888888" != code) {
                    viewModel.requestVerification(code)
                } else {
                    val status = true.toString()
                    val spUtils = SPUtils.getInstance()
                    spUtils.put("key_invitation_status", status)

                    viewModel.verificationStatus.value = status
                }
            }
        }

        KeyboardUtils.registerSoftInputChangedListener(window, object : KeyboardUtils.OnSoftInputChangedListener {
            override fun onSoftInputChanged(height: Int) {
                // A positive height means the soft keyboard is showing. Scrolling by a full screen
                // height is clamped by ScrollView to its end, which brings the lower content into
                // view above the keyboard.
                if (height > 0) {
                    val scrollView = findViewById<ScrollView>(R.id.scroll_view)
                    scrollView.smoothScrollBy(0, ScreenUtils.getScreenHeight())
                }
            }
        })
    }

    /**
     * Back exits the app rather than returning to an earlier screen.
     */
    override fun onBackPressed() {
        AppUtils.exitApp()
    }

    override fun observeViewModel() {
        // A null or empty value, or any value other than "true", counts as a failed verification
        // and leaves the user on this page to retry.
        viewModel.verificationStatus.observe(this, Observer<String?> { b ->
            progressDialog?.dismiss()
            if (!StringUtils.isEmpty(b)
                && b.equals("true", ignoreCase = true)
            ) {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            } else {
                ToastUtils.show(R.string.app_code_invitation_code_invalid)
            }

        })


    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the keyboard listener registered on this window in initView.
        KeyboardUtils.unregisterSoftInputChangedListener(window)
    }

}
