package com.renvozo.manhattan.widget.dialog

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.ui.web.WebViewActivity

/** What is reported: the conversation, the screen it is reported from and the report scene. */
class ReportOpt {
    var conversationId: Long = 0
    var source: String? = null
    var scene: String? = null
}

/** Opens the report page (its address comes with the online config) for the reported conversation. */
object GeneralReportDialog {

    fun report(context: Context, opt: ReportOpt, fm: FragmentManager) {
        WebViewActivity.start(
            context, StringUtils.getString(R.string.base_report),
            SPUtils.getInstance().getString("sp_key_report_url"),
            hashMapOf(
                "conversationId" to opt.conversationId.toString(),
                "source" to (opt.source ?: ""),
                "scene" to (opt.scene ?: "")
            )
        )
    }
}
