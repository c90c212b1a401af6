/*
 * Shows the startup legal-clause screen. It builds styled text in which two bracketed document
 * titles are tappable, and each title opens its web page in WebViewActivity. The agree button only
 * closes the screen. onDestroy then saves the law-clause state through the StartupViewModel
 * supplied by Koin.
 */
package com.renvozo.manhattan.kt.ui.startup

import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import com.renvozo.manhattan.R
import com.renvozo.manhattan.ui.web.WebViewActivity
import com.renvozo.manhattan.kt.BaseVMActivity

import com.binaryfork.spanny.Spanny
import com.blankj.utilcode.util.ColorUtils
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlinx.android.synthetic.main.activity_startup_law_clause.*

/**
 * 启动页-法律条款
 */
class StartupLawClauseActivity : BaseVMActivity() {

    companion object {
        private val TAG = StartupLawClauseActivity::class.java.simpleName
    }

    private val viewModel: StartupViewModel by viewModel()

    // This runs on every destroy, including the one after the agree button's finish(), so the
    // saved state is false whenever this screen goes away.
    override fun onDestroy() {
        super.onDestroy()
        viewModel.saveLawClauseState(false)
    }

    override fun initView() {
        setContentView(R.layout.activity_startup_law_clause)
        // Each span is attached while its text is appended, so every ClickableSpan covers only its
        // own title.
        val string = Spanny("")
        string.append("\n\n").append("")
        string.append("《不方协议》", object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        WebViewActivity.start(this@StartupLawClauseActivity, null, "https://legal.example/terms/user_agreement.html", null)
                    }

                    // Draws the title in basic_violet with no underline, instead of the default
                    // link style.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ColorUtils.getColor(R.color.basic_violet)
                        ds.isUnderlineText = false
                    }

                })
        string.append("")
        string.append("《不方隐私保护指引》", object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        WebViewActivity.start(this@StartupLawClauseActivity, null, "https://legal.example/terms/personal_information_protection_policy.html", null)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ColorUtils.getColor(R.color.basic_violet)
                        ds.isUnderlineText = false
                    }
                })
        string.append("的全部内容，以及评论与转发等功能。")
        tv_des.text = string
        // Without LinkMovementMethod the TextView would not pass taps to ClickableSpan.onClick,
        // and the titles would not open.
        tv_des.movementMethod = LinkMovementMethod.getInstance()
        // This only closes the screen; the state is written afterwards in onDestroy.
        tv_agrere_enter.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
    }

    override fun initListeners() {
    }

}
