/*
 * Consent screen that joins five string resources into one text block, two of them clickable links
 * that each open WebViewActivity on a fixed terms page. The agree button stores
 * "sp_user_law_allowed" as true and finishes, which returns control to StartupActivity's
 * onActivityResult. On later launches StartupActivity reads this flag and skips this screen.
 * Pressing back finishes every activity in ActivityUtils' list and then exits the process.
 */
package com.renvozo.manhattan.ui.startup

import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.ActivityStartupUserAllowLawBinding
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import com.renvozo.manhattan.ui.web.WebViewActivity
import com.binaryfork.spanny.Spanny
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils

/**
 * 显示隐私法规对应的 Activity.
 */
class StartupUserAllowLawActivity :
    BaseVMActivity<ActivityStartupUserAllowLawBinding>(R.layout.activity_startup_user_allow_law) {

    companion object {
        private val TAG = StartupUserAllowLawActivity::class.java.simpleName
    }

    override fun initView() {
        // Segment order is law_pager_1, the user agreement link, law_pager_2, the information
        // protection link, then law_pager_3.
        val spanny = Spanny(StringUtils.getString(R.string.law_pager_1))
        spanny.append(StringUtils.getString(R.string.law_pager_user_agreement), object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.Launcher.start(
                    this@StartupUserAllowLawActivity,
                    null,
                    "https://legal.example/terms/user_agreement.html",
                    null
                )
            }

            // Draws the link text in basic_violet with no underline; the second link uses the same
            // style.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ColorUtils.getColor(R.color.basic_violet)
                ds.isUnderlineText = false
            }
        })
        spanny.append(StringUtils.getString(R.string.law_pager_2))
        spanny.append(StringUtils.getString(R.string.law_pager_user_information_protection_policy),
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebViewActivity.Launcher.start(
                        this@StartupUserAllowLawActivity,
                        null,
                        "https://legal.example/terms/personal_information_protection_policy.html",
                        null
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ColorUtils.getColor(R.color.basic_violet)
                    ds.isUnderlineText = false
                }

            })
        spanny.append(StringUtils.getString(R.string.law_pager_3))
        binding.tvDes.text = spanny
        // Without LinkMovementMethod, taps on the text would not reach the ClickableSpan onClick
        // callbacks.
        binding.tvDes.movementMethod = LinkMovementMethod.getInstance()
        binding.tvAgreeEnter.setOnClickListener {
            // The third argument, true, makes SPUtils commit synchronously, so the flag is written
            // before finish hands control back to StartupActivity.
            SPUtils.getInstance().put("sp_user_law_allowed", true, true)
            finish()
        }

    }

    override fun onBackPressed() {
        // overridePendingTransition(0, 0) removes each activity's closing animation before
        // System.exit ends the process.
        for (activity in ActivityUtils.getActivityList()) {
            activity.finish()
            activity.overridePendingTransition(0, 0)
        }
        System.exit(0)
    }

    override fun initListener() {
    }

    override fun initData() {
    }

}
