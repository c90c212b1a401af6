package com.renvozo.manhattan.kt.ui.startup

import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import com.renvozo.manhattan.R
import com.renvozo.manhattan.kt.ui.web.WebViewActivity
import com.renvozo.manhattan.libcore.base.BaseVMActivity

import d.c.a.c
import d.i.a.a
import d.j.a.a.i_2
import kotlinx.android.synthetic.main.activity_startup_law_clause.*

/**
 * 启动页-法律条款
 */
class StartupLawClauseActivity : BaseVMActivity() {

    companion object {
        private val TAG = StartupLawClauseActivity::class.java.simpleName
    }

    private val viewModel: StartupViewModel by lazy(LazyThreadSafetyMode.NONE) {
        c.a(this, StartupViewModel::class, null, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.saveLawClauseState(false)
    }

    override fun initView() {
        setContentView(R.layout.activity_startup_law_clause)
        val string =
            a("").append("\n\n").append("")
                .a("《不方协议》", object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        WebViewActivity.start(this@StartupLawClauseActivity, null, d.a.e.e.c.h.a.d, null)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = i_2.a(R.color.basic_violet)
                        ds.isUnderlineText = false
                    }

                })
                .append("")
                .a("《不方隐私保护指引》", object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        WebViewActivity.start(this@StartupLawClauseActivity, null, d.a.e.e.c.h.a.e, null)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = i_2.a(R.color.basic_violet)
                        ds.isUnderlineText = false
                    }
                })
                .append("的全部内容，以及评论与转发等功能。")
        tv_des.text = string
        tv_des.movementMethod = LinkMovementMethod.getInstance()
        tv_agrere_enter.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
    }

    override fun initListeners() {
    }

}
