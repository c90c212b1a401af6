/*
 * Fills one AdapterNotificationMarkBinding row per NotificationMarksBean with the
 * notification_mark_you text, the formatted creation time, the user's nickname and avatar, and the
 * summary of the work. LoadMoreModule gives the list BaseQuickAdapter's paged loading.
 */
package com.renvozo.manhattan.adapter.notification

import android.text.TextUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.AdapterNotificationMarkBinding
import com.renvozo.manhattan.model.bean.NotificationMarksBean
import app.download.permission.ImageLoader
import com.renvozo.manhattan.util.TimeFormatter

/**
 * The messages tab's "mark" list: who, when, and the summary of the work.
 */
class NotificationMarkListAdapter : BaseQuickAdapter<NotificationMarksBean, BaseDataBindingHolder<AdapterNotificationMarkBinding>>(R.layout.adapter_notification_mark),
    LoadMoreModule {
    override fun convert(holder: BaseDataBindingHolder<AdapterNotificationMarkBinding>, item: NotificationMarksBean) {
        // Rows whose holder has no binding are left as they were.
        holder.dataBinding?.let {
            it.tvDesc.text = StringUtils.getString(R.string.notification_mark_you)
            it.tvTime.text = TimeFormatter.format(item.createTime)
            // When user is null, the name is cleared to null and ImageLoader gets a null avatar.
            it.tvUserName.text = item.body.user?.nickname
            ImageLoader.loadImage(context, item.body.user?.avatar, it.ivAvatar)
            val summary = item.body.conversation?.summary
            // Falls back to base_work_empty_summary when the summary is null or empty.
            it.tvOriginalContent.text =
                if (TextUtils.isEmpty(summary)) StringUtils.getString(R.string.base_work_empty_summary) else summary
        }
    }
}
