/*
 * Pages through the logged-in user's IM conversations with V2TIMManager, ten per request, and adds
 * user profiles to each page before publishing it. loadConversations fetches from the nextSeq
 * cursor, and a non-empty page is handed to fetchUsersInfo, which builds the
 * TIMChatCoversationBean rows and posts them. Each request posts one PageState. A reload fills
 * items, hasMore or errorMsg, and a later page fills extraItems, isRefresh or message. nextSeq and
 * conversations persist between calls until a reload resets them. Posting uses postValue because
 * the SDK callbacks are not tied to the main thread.
 */
package com.renvozo.manhattan.ui.user.vm

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.BaseViewModel.PageState
import com.renvozo.manhattan.model.bean.TIMChatCoversationBean
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.blankj.utilcode.util.CollectionUtils

class UserTimConversationViewModel : BaseViewModel() {
    /**
     * This is the SDK's paging cursor, and 0 starts from the first conversation.
     */
    var nextSeq: Long = 0
    /**
     * This holds every conversation fetched since the last reload, in fetch order.
     */
    var conversations = emptyList<V2TIMConversation>().toMutableList()

    var resultLiveData = MutableLiveData<PageState<TIMChatCoversationBean>>()

    fun loadConversations(isReload: Boolean) {
        // Without a login nothing is posted, so the screen gets no state from this call.
        if (V2TIMManager.getInstance().loginStatus != V2TIMManager.V2TIM_STATUS_LOGINED) {
            Log.w(className, "getNotificationTIMList but login staus is unlogin.")
            return
        }
        // A reload restarts the cursor and drops the pages collected so far.
        if (isReload) {
            nextSeq = 0
            conversations.clear()
        }
        Log.d(className, "getNotificationTIMList timListNextSeq:$nextSeq")

        val startTime = System.currentTimeMillis()
        val uiState = PageState<TIMChatCoversationBean>()

        V2TIMManager.getConversationManager().getConversationList(
            nextSeq,
            10,
            object : V2TIMValueCallback<V2TIMConversationResult> {
                override fun onSuccess(list: V2TIMConversationResult?) {
                    Log.d(
                        className,
                        "getNotificationTIMList onSuccess  usetime:${System.currentTimeMillis() - startTime}ms"
                    )
                    // This stays true unless fetchUsersInfo takes over posting, so one state is
                    // posted per request.
                    var needPostResult = true
                    // For a null result, a reload reports empty through hasMore and a later page
                    // reports the end through isRefresh. Both reset the cursor to 0.
                    if (null == list) {
                        if (isReload) {
                            uiState.hasMore = true
                        } else {
                            uiState.isRefresh = true
                        }
                        nextSeq = 0
                    } else {
                        if (isReload) {
                            if (CollectionUtils.isEmpty(list.conversationList)) {
                                uiState.hasMore = true
                            } else {
                                // For example, a reload that returns 3 conversations posts items
                                // with 3 beans once the profiles arrive.
                                fetchUsersInfo(list.conversationList, uiState, true)
                                // These conversations are stored before the profile lookup
                                // finishes.
                                conversations.addAll(list.conversationList)
                                needPostResult = false
                            }
                        } else {
                            if (CollectionUtils.isEmpty(list.conversationList)) {
                                uiState.isRefresh = true
                            } else {
                                fetchUsersInfo(list.conversationList, uiState, false)
                                conversations.addAll(list.conversationList)
                                needPostResult = false
                            }
                        }
                        // The cursor moves on even when the page is empty, so the next load-more
                        // continues from here.
                        nextSeq = list.nextSeq
                    }
                    if(needPostResult) {
                        resultLiveData.postValue(uiState)
                    }
                }

                override fun onError(errorCode: Int, errorMsg: String?) {
                    Log.d(
                        className,
                        "getNotificationTIMList onError $errorCode $errorMsg usetime:${System.currentTimeMillis() - startTime}ms"
                    )
                    // The error goes to errorMsg for a reload, which shows the error view, or to
                    // message for a later page, which marks that page as failed.
                    if (isReload) {
                        uiState.errorMsg = errorMsg
                    } else {
                        uiState.message = errorMsg
                    }
                    resultLiveData.postValue(uiState)
                }
            })
    }

    private fun fetchUsersInfo(
        conversationList: MutableList<V2TIMConversation>,
        uiState: PageState<TIMChatCoversationBean>,
        isReset: Boolean,
    ) {
        // User IDs are collected in conversation order, one per conversation.
        val userIds = emptyList<String>().toMutableList()
        conversationList.forEach { item ->
            userIds.add(item.userID)
        }
        val startTime = System.currentTimeMillis()
        V2TIMManager.getInstance().getUsersInfo(userIds,
            object : V2TIMValueCallback<List<V2TIMUserFullInfo>> {
                override fun onSuccess(v2TIMUserFullInfos: List<V2TIMUserFullInfo>?) {
                    // A conversation whose user has no returned profile gets a bean with null
                    // info.
                    val userInfoMap = java.util.HashMap<String?, V2TIMUserFullInfo?>()
                    v2TIMUserFullInfos?.forEach {
                        userInfoMap[it?.userID] = it
                    }
                    val titles = emptyList<TIMChatCoversationBean>().toMutableList()
                    // Rows follow the order of conversationList, not the order of the profile
                    // response.
                    conversationList.forEach {
                        val imConversationBean = TIMChatCoversationBean(
                            it,
                            userInfoMap[it.userID]
                        )
                        titles.add(imConversationBean)
                    }
                    Log.d(
                        className,
                        "getNotificationTIMList fetch users info onSuccess usetime:${System.currentTimeMillis() - startTime}ms"
                    )
                    // isReset decides whether the page replaces the list or is appended to it.
                    if (isReset) {
                        uiState.items = titles
                    } else {
                        uiState.extraItems = titles
                    }
                    resultLiveData.postValue(uiState)
                }

                // A profile failure is reported like a list failure, although nextSeq and
                // conversations have already advanced past this page.
                override fun onError(errorCode: Int, errorMsg: String?) {
                    Log.d(
                        className,
                        "getNotificationTIMList fetch users info onError $errorCode $errorMsg usetime:${System.currentTimeMillis() - startTime}ms"
                    )
                    if (isReset) {
                        uiState.errorMsg = errorMsg
                    } else {
                        uiState.message = errorMsg
                    }
                    resultLiveData.postValue(uiState)
                }
            })
    }
}
