/*
 * Loads the comment, like and mark notification lists and the unread count from the shared
 * Retrofit service. Each request method passes the service response to BaseRepository's
 * executeResponse. Each get method wraps its matching request in safeApiCall. The three list calls
 * take the same arguments in the same order: an item count, a nullable cursor string and a Long.
 */
package com.renvozo.manhattan.model.repository

import com.renvozo.manhattan.libcore.base.data.BaseRepository
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.base.data.GeneralListBean
import com.renvozo.manhattan.model.api.RetrofitClient
import com.renvozo.manhattan.model.bean.NotificationCommentsBean
import com.renvozo.manhattan.model.bean.NotificationCountBean
import com.renvozo.manhattan.model.bean.NotificationLikesBean
import com.renvozo.manhattan.model.bean.NotificationMarksBean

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
    ): CommonResult<GeneralListBean<NotificationCommentsBean>> {
        // The count, the cursor and the Long go to the service unchanged. A null since_id is
        // forwarded as null.
        RetrofitClient.instance.getService().notificationCommentList(cnt, since_id, last).let {
            return executeResponse(it)
        }
    }

    /**
     * 获取点赞通知列表
     *
     * @param cnt 请求条目数
     */
    suspend fun requestNotificationLikeList(
        cnt: Int,
        since_id: String?,
        last: Long
    ): CommonResult<GeneralListBean<NotificationLikesBean>> {
        // This uses the same argument order as the comment list. Only the service method and the
        // item bean type differ.
        RetrofitClient.instance.getService().notificationLikeList(cnt, since_id, last).let {
            return executeResponse(it)
        }
    }

    /**
     * 获取标记通知列表
     *
     * @param cnt 请求条目数
     */
    suspend fun requestNotificationMarkList(
        cnt: Int,
        since_id: String?,
        last: Long
    ): CommonResult<GeneralListBean<NotificationMarksBean>> {
        // Mark items come back as NotificationMarksBean entries inside the shared GeneralListBean
        // wrapper.
        RetrofitClient.instance.getService().notificationMarkList(cnt, since_id, last).let {
            return executeResponse(it)
        }
    }

    /**
     * 获取消息未读数量
     */
    suspend fun requestNotificationUnreadCount(): CommonResult<NotificationCountBean> {
        // This request takes no paging input, and the result holds a single NotificationCountBean
        // rather than a list.
        RetrofitClient.instance.getService().notificationUnreadCount().let {
            return executeResponse(it)
        }
    }

    /**
     * max_id fills the since_id slot and notified_uid fills the last slot; argument position, not
     * name, decides which request value each becomes. A failed call comes back as an Error.
     */
    suspend fun getNotificationCommentList(
        count: Int,
        max_id: String?,
        notified_uid: Long
    ) = safeApiCall({ requestNotificationCommentList(count, max_id, notified_uid) }, "")

    /**
     * As in the comment getter, max_id and notified_uid map by position to since_id and last.
     */
    suspend fun getNotificationLikeList(
        count: Int,
        max_id: String?,
        notified_uid: Long
    ) = safeApiCall({ requestNotificationLikeList(count, max_id, notified_uid) }, "")

    suspend fun getNotificationMarkList(
        count: Int,
        max_id: String?,
        notified_uid: Long
    ) = safeApiCall({ requestNotificationMarkList(count, max_id, notified_uid) }, "")

    /**
     * The unread count goes through the same safeApiCall wrapper as the list getters.
     */
    suspend fun getNotificationUnreadCount() = safeApiCall({ requestNotificationUnreadCount() }, "")
}
