package com.renvozo.manhattan.ui.notification

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.StringUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.model.bean.NotificationBean
import com.renvozo.manhattan.model.bean.TIMChatCoversationBean
import com.renvozo.manhattan.model.repository.NotificationRepository
import com.renvozo.manhattan.utils.UserManager
import com.renvozo.manhattan.utils.thirdparty.im.TIMUtils
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The messages tab: the five fixed rows (assistant, comments, likes, marks, feedback) with their
 * unread counts, and the IM conversations below them, 10 a page.
 * unreadCounts is (notification unread, IM unread).
 */
class NotificationViewModel(private val repository: NotificationRepository) : BaseViewModel() {

    class NotificationState(val showSuccess: List<NotificationBean>?, val isRefresh: Boolean)

    val uiState = MutableLiveData<NotificationState>()
    val timConversations = MutableLiveData<PageState<Any>>()
    val unreadCounts = MutableLiveData<Pair<Int, Int>>()

    private var nextSeq = 0L
    private val conversations = mutableListOf<V2TIMConversation>()

    fun loadNotificationList(isRefresh: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.getNotificationUnreadCount()
            val counts = if (result is CommonResult.Success) result.data else null
            val rows = listOf(
                NotificationBean(StringUtils.getString(R.string.base_bufang_assistant)),
                NotificationBean(StringUtils.getString(R.string.base_comment), unreadCount = counts?.commentCount ?: 0),
                NotificationBean(StringUtils.getString(R.string.base_like), unreadCount = counts?.likeCount ?: 0),
                NotificationBean(StringUtils.getString(R.string.notification_mark_me), unreadCount = counts?.markCount ?: 0),
                NotificationBean(StringUtils.getString(R.string.notification_feedback))
            )
            uiState.postValue(NotificationState(rows, isRefresh))
            postUnread(counts?.getTotalCount())
        }
    }

    /** Logs in to IM when the account is signed in and IM is not. */
    fun checkLoginAndTryLogin() {
        if (UserManager.uid == 0L) return
        if (V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGOUT) {
            TIMUtils.login()
        }
    }

    fun loadNotificationTimList(isRefresh: Boolean) {
        if (V2TIMManager.getInstance().loginStatus != V2TIMManager.V2TIM_STATUS_LOGINED) {
            Log.w(className, "loadNotificationTimList but IM is not logged in.")
            return
        }
        if (isRefresh) {
            nextSeq = 0
            conversations.clear()
        }
        val state = PageState<Any>()
        V2TIMManager.getConversationManager().getConversationList(nextSeq, 10,
            object : V2TIMValueCallback<V2TIMConversationResult> {
                override fun onSuccess(result: V2TIMConversationResult?) {
                    val page = result?.conversationList
                    nextSeq = result?.nextSeq ?: 0
                    if (page.isNullOrEmpty()) {
                        // An empty first page hides the list; an empty later page ends it.
                        if (isRefresh) state.hasMore = true else state.isRefresh = true
                        timConversations.postValue(state)
                        return
                    }
                    conversations.addAll(page)
                    postUnread(null)
                    fetchUsers(page, state, isRefresh)
                }

                override fun onError(code: Int, desc: String?) {
                    if (isRefresh) state.errorMsg = desc else state.message = desc
                    timConversations.postValue(state)
                }
            })
    }

    private fun fetchUsers(page: List<V2TIMConversation>, state: PageState<Any>, isRefresh: Boolean) {
        V2TIMManager.getInstance().getUsersInfo(page.map { it.userID },
            object : V2TIMValueCallback<List<V2TIMUserFullInfo>> {
                override fun onSuccess(users: List<V2TIMUserFullInfo>?) {
                    val byId = users?.associateBy { it.userID } ?: emptyMap()
                    val beans = page.map { TIMChatCoversationBean(it, byId[it.userID]) }
                    if (isRefresh) state.items = beans else state.extraItems = beans
                    timConversations.postValue(state)
                }

                override fun onError(code: Int, desc: String?) {
                    if (isRefresh) state.errorMsg = desc else state.message = desc
                    timConversations.postValue(state)
                }
            })
    }

    fun removeConversation(conversationId: String) {
        conversations.removeAll { it.conversationID == conversationId }
        postUnread(null)
    }

    fun updateConversation(conversation: V2TIMConversation) {
        val index = conversations.indexOfFirst { it.conversationID == conversation.conversationID }
        if (index >= 0) conversations[index] = conversation else conversations.add(0, conversation)
        postUnread(null)
    }

    /** A null notification count keeps the one shown. */
    private fun postUnread(notificationUnread: Int?) {
        val first = notificationUnread ?: unreadCounts.value?.first ?: 0
        unreadCounts.postValue(Pair(first, conversations.sumOf { it.unreadCount }))
    }
}
