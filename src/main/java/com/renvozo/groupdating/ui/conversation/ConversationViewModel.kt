/*
 * Loads the user's IM conversations through the IM SDK in pages of up to 100, adds each
 * conversation's group member list, and publishes the results through LiveData for a list screen.
 * fetchConversations passes each page to collectConversations. collectConversations fetches
 * members for one conversation at a time through chained callbacks, sorts the page newest first,
 * publishes it and merges it into the shared conversations list. On refresh, the team group named
 * in the stored user record is taken out of the page and fetched on its own. nextSeq carries the
 * paging position from one call to the next, and the update methods keep conversations in step
 * with later changes.
 */
package com.renvozo.groupdating.ui.conversation

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.conversation.list.ConversationFetchCallback
import app.conversation.list.DeleteConversationCallback
import app.download.permission.UserInfo
import com.blankj.utilcode.util.CollectionUtils as ListUtils
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.groupdating.model.bean.ConversationBean
import com.renvozo.groupdating.model.repository.UserRepository
import com.renvozo.groupdating.utils.thirdparty.im.TIMUtils
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConversationViewModel(val userRepository: UserRepository) :
    BaseViewModel() {
    companion object {
        /**
         * Start index for collectConversations, so member fetching begins with the first
         * conversation of a page.
         */
        const val INITIAL_INDEX = 0
    }

    val messageEvent = MutableLiveData<UiState<String>>()
    var conversationListLiveData = MutableLiveData<List<ConversationBean>>()
    var conversationLiveData = MutableLiveData<ConversationBean>()
    /**
     * Each update replaces the whole ListState, so only the field passed to updateListState is set
     * and every other field is null.
     */
    var uiStateLiveData = MutableLiveData<ListState<ConversationBean>>()
    var unreadCountLiveData = MutableLiveData<Int>()
    /**
     * Accumulated list across pages: cleared on refresh and appended on load-more.
     * handleConversationUpdate and removeTeamConversation also read and change it.
     */
    var conversations: MutableList<ConversationBean> = mutableListOf()
    /**
     * Paging cursor taken from the last non-empty result; 0 asks for the first page.
     */
    private var nextSeq: Long = 0

    private fun updateListState(
        refreshNewData: List<ConversationBean>? = null,
        refreshNoData: Boolean? = null,
        refreshException: String? = null,
        loadMoreNewData: List<ConversationBean>? = null,
        loadMoreNoData: Boolean? = null,
        loadMoreException: String? = null
    ) {
        uiStateLiveData.value = ListState(
            refreshNewData,
            refreshNoData,
            refreshException,
            loadMoreNewData,
            loadMoreNoData,
            loadMoreException
        )
    }

    fun updateMessageEvent(
        showLoading: Boolean = false,
        data: String? = null,
        errorMessage: String? = null
    ) {
        messageEvent.value = UiState(showLoading, data, errorMessage)
    }

    /**
     * Asks the UI kit to load conversations, then reads its unread total; postValue lets this be
     * called from any thread.
     */
    fun refreshUnreadCount() {
        ConversationManagerKit.getInstance().loadConversation(null)
        val unreadTotal = ConversationManagerKit.getInstance().unreadTotal
        unreadCountLiveData.postValue(unreadTotal)
    }

    fun fetchConversations(isRefresh: Boolean) {
        if (V2TIMManager.getInstance().loginStatus != V2TIMManager.V2TIM_STATUS_LOGINED) { // 如果没有登录，先登录
            TIMUtils.login()
        }
        // Status is checked again because login() may not have finished; if still not logged in,
        // nothing is fetched or published.
        if (V2TIMManager.getInstance().loginStatus != V2TIMManager.V2TIM_STATUS_LOGINED) {
            return
        }
        // A refresh restarts paging at 0 and empties the accumulated list before the request goes
        // out.
        if (isRefresh) {
            nextSeq = 0
            conversations.clear()
        }
        V2TIMManager.getConversationManager()
            .getConversationList(nextSeq, 100, object : V2TIMValueCallback<V2TIMConversationResult> {
                override fun onSuccess(conversationResult: V2TIMConversationResult?) {
                    // A null or empty page only reports "no data" for refresh or load-more, and
                    // leaves nextSeq unchanged.
                    if (conversationResult == null || ListUtils.isEmpty(conversationResult.conversationList)) {
                        if (isRefresh) {
                            updateListState(refreshNoData = true)
                        } else {
                            updateListState(loadMoreNoData = true)
                        }
                        return
                    }
                    if (isRefresh) {
                        // The user record is read on IO. The team conversation ID is "group_" plus
                        // teamId, so teamId 42 gives "group_42", and that entry is removed from
                        // this page before conversion.
                        viewModelScope.launch(Dispatchers.IO) {
                            val userBeans = userRepository.getUserInDatabase(UserInfo.getUserId())
                            var teamId: String? = null
                            if (!ListUtils.isEmpty(userBeans)) {
                                val userBean = userBeans?.get(0)
                                teamId = userBean?.teamId?.toString()
                                teamId?.let { teamId ->
                                    val groupId = String.format("group_%s", teamId)
                                    val foundIndex =
                                        conversationResult.conversationList.indexOfFirst { it?.conversationID == groupId }
                                    if(foundIndex >= 0) {
                                        conversationResult.conversationList.removeAt(foundIndex)
                                    }
                                }
                            }
                            // Back on Main, the team conversation is requested separately through
                            // ConversationFetchCallback, then the rest of the page is converted
                            // from index 0.
                            withContext(Dispatchers.Main) {
                                //这里判断是否有队伍
                                if (!TextUtils.isEmpty(teamId)) {
                                    val groupId = String.format("group_%s", teamId)
                                    // 队伍号标识
                                    V2TIMManager.getConversationManager()
                                        .getConversation(groupId, ConversationFetchCallback(this@ConversationViewModel))
                                }
                                //组群信息
                                val conversations = ArrayList<ConversationBean>()
                                collectConversations(conversations, conversationResult.conversationList, isRefresh, INITIAL_INDEX)
                            }
                        }
                    } else {
                        // Load-more skips the team filter and converts the page directly.
                        val conversations = ArrayList<ConversationBean>()
                        collectConversations(conversations, conversationResult.conversationList, isRefresh, INITIAL_INDEX)
                    }
                    // This runs as soon as the coroutine is launched, so the cursor moves before
                    // the team filtering and member fetching finish.
                    nextSeq = conversationResult.nextSeq
                }
                // A failed refresh also resets the unread count to 0; a failed load-more only
                // reports the message.
                override fun onError(errCode: Int, errMsg: String?) {
                    if (isRefresh) {
                        updateListState(refreshException = errMsg)
                        unreadCountLiveData.postValue(0)
                    } else {
                        updateListState(loadMoreException = errMsg)
                    }
                }
            })
    }

    /**
     * 将数据转换为 ConversationBean 类型
     */
    private fun collectConversations(
        result: MutableList<ConversationBean>,
        conversationList: List<V2TIMConversation>,
        isRefresh: Boolean,
        currentIndex: Int
    ) {
        // End of the chain: once every index is handled, the result is sorted when it has two or
        // more items and then published. It replaces conversations on refresh and is appended on
        // load-more.
        if (currentIndex >= conversationList.size) {
            if (result.size > 1) {
                result.sortWith(ConversationTimeComparator())
            }
            if (isRefresh) {
                    updateListState(refreshNewData = result)
                    conversations.clear()
                    conversations.addAll(result)
            } else {
                    updateListState(loadMoreNewData = result)
                    conversations.addAll(result)
            }
            refreshUnreadCount()
            return
        }
        // Each member request starts only after the previous callback. For a page of 3, index 0's
        // callback calls index 1, then index 2, and index 3 ends the recursion.
        val groupID = conversationList[currentIndex].groupID
        val conversationBean = ConversationBean(conversationList[currentIndex])
        V2TIMManager.getGroupManager().getGroupMemberList(
            groupID, 0, 0L,
            object : V2TIMValueCallback<V2TIMGroupMemberInfoResult> {
                override fun onSuccess(groupMemberInfoResult: V2TIMGroupMemberInfoResult?) {
                    groupMemberInfoResult?.let {
                        conversationBean.userList = it.memberInfoList
                    }
                    result.add(conversationBean)
                    collectConversations(result, conversationList, isRefresh, currentIndex + 1)
                }

                // A failed member fetch still keeps the conversation, without userList, so one
                // failure neither drops it nor stops the chain.
                override fun onError(code: Int, desc: String?) {
                    result.add(conversationBean)
                    collectConversations(result, conversationList, isRefresh, currentIndex + 1)
                }
            })
    }

    /**
     * Removes the team's "group_<teamId>" entry from the accumulated list, then publishes the list
     * and refreshes the unread count on Main. The database read runs on the caller's dispatcher.
     */
    private suspend fun removeTeamConversation() {
        val userBeans = userRepository.getUserInDatabase(UserInfo.getUserId())
        if (!ListUtils.isEmpty(userBeans)) {
            userBeans?.get(0)?.teamId?.let { teamId ->
                val groupId = String.format("group_%s", teamId.toString())
                val foundIndex = conversations.indexOfFirst{ it.conversation?.conversationID == groupId }
                if(foundIndex >= 0) {
                    conversations.removeAt(foundIndex)
                }
            }
        }
        withContext(Dispatchers.Main) {
            conversationListLiveData.value = conversations
            refreshUnreadCount()
        }
    }

    /**
     * Deletes the group's conversation; DeleteConversationCallback reports the result.
     */
    fun clearConversation(groupID: String) {
        // The group ID becomes a conversation ID with the "group_" prefix, so "abc" gives
        // "group_abc".
        val conversationId = String.format("group_%s", groupID)
        V2TIMManager.getConversationManager().deleteConversation(conversationId, DeleteConversationCallback(this, conversationId))
    }

    /**
     * Drops every local entry with this ID; nothing is published here.
     */
    fun removeConversationById(conversationId: String) {
        conversations.removeAll { it.conversation?.conversationID == conversationId }
    }

    /**
     * Puts the changed conversations into the list in place; one the list does not hold yet
     * reloads the list.
     */
    fun handleConversationUpdate(changed: List<V2TIMConversation>) {
        // An ID not yet in the list triggers a full refresh and skips the remaining changes; beans
        // earlier in the loop already hold their new data.
        for (conversation in changed) {
            val bean = conversations.firstOrNull { it.conversation?.conversationID == conversation.conversationID }
            if (bean == null) {
                fetchConversations(true)
                return
            }
            bean.conversation = conversation
        }
        // Resorted after all replacements, because a new last message can move a conversation to
        // the top.
        conversations.sortWith(ConversationTimeComparator())
        conversationListLiveData.value = conversations
        refreshUnreadCount()
    }
}
