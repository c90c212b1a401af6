package com.renvozo.manhattan.kt.model.repository

import com.renvozo.manhattan.kt.model.api.RetrofitClient
import com.renvozo.manhattan.kt.model.bean.NotificationCommentsModel
import com.renvozo.manhattan.kt.model.bean.NotificationCountBean
import com.renvozo.manhattan.kt.model.bean.NotificationRewritesModel
import com.renvozo.manhattan.libcore.base.data.BaseRepository
import com.renvozo.manhattan.libcore.base.data.CommonListBean
import com.renvozo.manhattan.libcore.base.data.CommonResult

/**
 * 消息信息
 */
class NotificationRepository : BaseRepository() {


    /**
     * 获取评论通知列表
     *
     * @param cnt 请求条目数
     */
    suspend fun requestNotificationCommentList(
        cnt: Int,
        since_id: String?,
        last: Long
    ): CommonResult<CommonListBean<NotificationCommentsModel>> {
        // since_id may be null and is forwarded as is; cnt is not bounded here.
        RetrofitClient.instance.getService().notificationCommentList(cnt, since_id, last).let {
            return executeResponse(it)
        }
    }

    /**
     * 获取改写通知列表
     *
     * @param cnt 请求条目数
     */
    suspend fun requestNotificationRewriteList(
        cnt: Int,
        since_id: String?,
        last: Long
    ): CommonResult<CommonListBean<NotificationRewritesModel>> {
        RetrofitClient.instance.getService().notificationRewriteList(cnt, since_id, last).let {
            return executeResponse(it)
        }
    }

    /**
     * 获取消息未读数量
     */
    suspend fun requestNotificationUnreadCount(): CommonResult<NotificationCountBean> {
        RetrofitClient.instance.getService().notificationUnreadCount().let {
            return executeResponse(it)
        }
    }

    /**
     * max_id fills the since_id slot and notified_uid fills the last slot; argument position, not
     * name, decides which request value each becomes.
     */
    suspend fun getNotificationCommentList(
        count: Int,
        max_id: String?,
        notified_uid: Long
    ) = requestNotificationCommentList(count, max_id, notified_uid)

    /**
     * Same positional mapping as the comment list: max_id becomes since_id, notified_uid becomes
     * last.
     */
    suspend fun getNotificationRewriteList(
        count: Int,
        max_id: String?,
        notified_uid: Long
    ) = requestNotificationRewriteList(count, max_id, notified_uid)

    suspend fun getNotificationUnreadCount() = requestNotificationUnreadCount()
}
