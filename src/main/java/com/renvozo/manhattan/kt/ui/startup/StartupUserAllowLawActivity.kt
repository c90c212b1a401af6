/*
 * Shows the agreement notice as one text built from five string resources, two of which are
 * clickable links that open the user agreement and the privacy policy in WebViewActivity.
 * Accepting stores the allowed flag and finishes, which hands control back to the launch screen's
 * onActivityResult.
 */
package com.renvozo.manhattan.kt.ui.startup

import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.core.main.feature.page.web.WebConfig
import com.binaryfork.spanny.Spanny
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.kt.ui.web.WebViewActivity
import com.renvozo.manhattan.libcore.base.BaseActivity
import f.j.a.a.d

class StartupUserAllowLawActivity : BaseActivity() {

    companion object {
        private val TAG = StartupUserAllowLawActivity::class.java.simpleName
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_startup_user_allow_law
    }

    override fun initViews() {

        // Segments are appended in order: intro, agreement link, joining text, policy link,
        // closing text.
        val spanny = Spanny(StringUtils.getString(R.string.law_pager_1))

        spanny.append(StringUtils.getString(R.string.law_pager_user_agreement),
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebViewActivity.start(this@StartupUserAllowLawActivity, null, WebConfig.USER_AGREEMENT_URL, null)
                }

                // Link text is drawn in the violet theme color without the default underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ColorUtils.getColor(R.color.basic_violet)
                    ds.isUnderlineText = false
                }
            }
        )

        spanny.append(StringUtils.getString(R.string.law_pager_2))
        spanny.append(
            StringUtils.getString(R.string.law_pager_user_information_protection_policy),
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebViewActivity.start(this@StartupUserAllowLawActivity, null, WebConfig.PRIVACY_POLICY_URL, null)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ColorUtils.getColor(R.color.basic_violet)
                    ds.isUnderlineText = false
                }
            })

        spanny.append(StringUtils.getString(R.string.law_pager_3))
        findViewById<TextView>(R.id.tv_des).text = spanny
        // Without LinkMovementMethod, the ClickableSpan parts would not react to taps.
        findViewById<TextView>(R.id.tv_des).movementMethod = LinkMovementMethod.getInstance()

        findViewById<TextView>(R.id.tv_agrere_enter).setOnClickListener {
            val spUtils = SPUtils.getInstance()
            // The third argument commits the write synchronously, so the flag is stored before the
            // launch screen reads it again in initData.
            spUtils.put("sp_user_law_allowed",true,true)
            finish()
        }
    }

    override fun onBackPressed() {
        d.a()
    }

    override fun initListeners() {}

}
