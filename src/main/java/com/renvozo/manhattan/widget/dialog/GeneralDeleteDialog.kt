package com.renvozo.manhattan.widget.dialog

import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.StringUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.ui.vip.ZitiaoDetailsViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Asks to confirm, then deletes the conversation through the screen's detail view model, which
 * posts EventConversationDelete on success.
 */
object GeneralDeleteDialog {

    const val TYPE_SINGLE = 0

    fun delete(activity: FragmentActivity, conversationId: Long, type: Int) {
        GeneralOptionsCenterDialog.create(
            null, StringUtils.getString(R.string.profile_delete_confirm),
            { activity.getViewModel<ZitiaoDetailsViewModel>().deleteZitiao(conversationId) }, {},
            StringUtils.getString(R.string.base_confirm), StringUtils.getString(R.string.base_cancel)
        ).show(activity.supportFragmentManager, null)
    }
}
