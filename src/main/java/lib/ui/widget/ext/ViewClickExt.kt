package lib.ui.widget.ext

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.graphics.Typeface

/**
 * Nickname text for the account lists: a VIP user's name is shown in bold.
 */
object ViewClickExt {

    @JvmStatic
    fun buildNickname(context: Context, name: String?, xiuxiuVip: Boolean, meiyanVip: Boolean): CharSequence {
        val text = SpannableString(name ?: "")
        if (xiuxiuVip || meiyanVip) {
            text.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return text
    }
}
