/*
 * Caches the views of one account-history row and builds its login-history text with a trailing
 * arrow. loginDescSpan appends two spaces and covers the first with a 10dp arrow icon, pointing
 * down when expandable and up otherwise. Null or empty text yields null.
 */
package com.renvozo.library.account.activity.viewmodel

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.account.span.CenteredImageSpan
import app.locale.DensityUtils
import app.util.StringHelper
import com.renvozo.library.account.R

class SwitchAccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val avatar = itemView.findViewById<ImageView>(R.id.iv_avatar)
    val nickname = itemView.findViewById<TextView>(R.id.tv_nick_name)
    val clearView = itemView.findViewById<TextView>(R.id.tv_clear)
    val currentAccount = itemView.findViewById<TextView>(R.id.tv_current_account)
    val loginDesc = itemView.findViewById<TextView>(R.id.tv_login_desc)
    val recyclerView = itemView.findViewById<RecyclerView>(R.id.recycler_view)
    val contentLayout = itemView.findViewById<View>(R.id.cly_content)
    val shadow = itemView.findViewById<View>(R.id.shadow)

    fun loginDescSpan(
        context: Context,
        loginDesc: String?,
        expandable: Boolean
    ): SpannableString? {
        // Returning null leaves the TextView empty, which the adapter then treats as hidden.
        if (loginDesc.isNullOrEmpty()) {
            return null
        }
        // For "SMS" (length 3), the result is "SMS  " (length 5) with the span covering index 3 to
        // 4, so the icon replaces the first space.
        return SpannableString(StringHelper.concatTwo(loginDesc, "  ")).apply {
            val icon = if (expandable)
                ContextCompat.getDrawable(
                    context,
                    R.drawable.account_sdk_icons_community_text_down
                )
            else
                ContextCompat.getDrawable(
                    context,
                    R.drawable.account_sdk_icons_community_text_up
                )
            // If the drawable lookup returns null, the text is returned without an icon.
            icon?.run {
                // Gives the drawable a 10dp by 10dp size before the span uses it.
                setBounds(0, 0, DensityUtils.dip2px(10f), DensityUtils.dip2px(10f))
                setSpan(
                    CenteredImageSpan(icon, false),
                    loginDesc.length,
                    loginDesc.length + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }
}
