/*
 * Shares the user's team code. It builds an invite text containing the code, copies it to the
 * clipboard and shows a tip dialog. The dialog's confirm opens WeChat sharing from the fragment's
 * activity.
 */
package com.renvozo.groupdating.ui.match

import android.widget.TextView
import app.clipboard.ClipboardUtils
import app.dialog.listener.ConfirmCallback
import app.core.common.account.share.wechat.WeChatShareHelper
import com.renvozo.groupdating.model.bean.UserBean
import com.renvozo.groupdating.widget.dialog.CommonTipDialog

class ShareTeamCodeAction(private val bean: UserBean, private val fragment: MatchFragment) : (@JvmSuppressWildcards TextView) -> Unit {
    override fun invoke(view: TextView) {
        // The same text is copied and shown as the dialog message, so what the user sees matches
        // what gets pasted.
        val quote =
            "在不方 App 组建了一个队伍 ${bean.code} ，来 www.app.example 下载后加入我的队伍吧"
        ClipboardUtils.copyToClipboard(quote)
        val dialog = CommonTipDialog.create(
            title = "组队信息已复制",
            message = quote,
            confirmText = "分享到微信"
        )
        // Sharing runs only on confirm, and the copy happens beforehand either way.
        dialog.listener = ConfirmCallback {
            WeChatShareHelper.share(fragment.requireActivity())
        }
        dialog.show(fragment.childFragmentManager, "")
    }
}
