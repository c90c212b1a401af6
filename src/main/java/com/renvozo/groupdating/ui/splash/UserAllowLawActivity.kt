/*
 * Shows the consent screen for the legal terms. One description text is assembled from string
 * resources, with two tappable, underlined white phrases that open pages in WebViewActivity. The
 * agree and disagree buttons pass their clicks to LawAgreeListener and LawDialogListener. Pressing
 * back finishes every activity instead of returning to a previous screen.
 */
package com.renvozo.groupdating.ui.splash

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import app.ui.permission.LawAgreeListener
import app.ui.permission.LawDialogListener
import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.ActivityUserAllowLawBinding
import com.renvozo.groupdating.libcore.base.BaseVMActivity
import com.renvozo.groupdating.ui.web.WebViewActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils

class UserAllowLawActivity : BaseVMActivity<ActivityUserAllowLawBinding>(
    R.layout.activity_user_allow_law
) {
    companion object {
        private val TAG = UserAllowLawActivity::class.java.simpleName
    }

    override fun initView() {
        // The text is built in this order: part 1, space, agreement link, space, part 2, space,
        // policy link, space, part 3.
        val primary = SpannableStringBuilder(StringUtils.getString(R.string.law_pager_1))
        primary.append(" ")
        // This append overload attaches the span only to the text it appends.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the space and text appended later from becoming part of
        // the link.
        primary.append(StringUtils.getString(R.string.law_pager_user_agreement), object : ClickableSpan() {
            override fun onClick(widget: View) {
               WebViewActivity.start(
                   this@UserAllowLawActivity,
                   "https://app.example/terms/user_agreement.html"
               )
            }

            // Overriding the draw state replaces the default link colour with white100 and keeps
            // the underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
                ds.color = ColorUtils.getColor(R.color.white100)
            }
        }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        primary.append(" ")
            .append(StringUtils.getString(R.string.law_pager_2))
        primary.append(" ")
            .append(StringUtils.getString(R.string.law_pager_user_information_protection_policy), object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebViewActivity.start(
                        this@UserAllowLawActivity,
                        "https://app.example/terms/不方个人信息保护政策.html"
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = true
                    ds.color = ColorUtils.getColor(R.color.white100)
                }
            }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        primary.append(" ")
            .append(StringUtils.getString(R.string.law_pager_3))

        binding.tvDes.text = primary
        // The ClickableSpan onClick handlers fire only with LinkMovementMethod set. Without it the
        // links are drawn but taps do nothing.
        binding.tvDes.movementMethod = LinkMovementMethod.getInstance()
        binding.tvAgreeEnter.setOnClickListener(LawAgreeListener(this))
        binding.tvDisagreeExit.setOnClickListener(LawDialogListener(this))
    }

    override fun initData() { }

    override fun initListener() { }

    /**
     * super is not called, so back never simply closes this screen. Every activity tracked by
     * ActivityUtils is finished instead.
     */
    override fun onBackPressed() {
        ActivityUtils.finishAllActivities()
    }
}
