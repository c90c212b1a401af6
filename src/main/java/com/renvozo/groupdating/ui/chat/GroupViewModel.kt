/*
 * Wraps Tencent IM SDK group calls for a chat screen: loading group info, joining, quitting and
 * choosing how group messages are received. SDK callbacks may arrive off the main thread, so
 * results reach observers through postValue on groupInfo and errorEvent. postMessage uses setValue
 * instead, so it must be called on the main thread. setMessageReceive reloads the group info
 * whether the change succeeds or fails. Quitting deletes the group's conversation only inside the
 * quit success callback.
 */
package com.renvozo.groupdating.ui.chat

import app.chat.ui.ConversationDeleteCallback
import androidx.lifecycle.MutableLiveData
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.groupdating.utils.thirdparty.im.TIMUtils
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMGroupInfoResult
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit
import com.blankj.utilcode.util.CollectionUtils
import app.logging.core.Logger
import java.util.ArrayList

class GroupViewModel : BaseViewModel() {
    var groupInfo: MutableLiveData<V2TIMGroupInfoResult> = MutableLiveData()
    val messageEvent: MutableLiveData<BaseViewModel.UiState<String>> = MutableLiveData()
    val errorEvent: MutableLiveData<BaseViewModel.UiState<String>> = MutableLiveData()
    var memberInfo: MutableLiveData<V2TIMGroupMemberInfoResult> = MutableLiveData()

    var members: MutableList<V2TIMGroupMemberFullInfo> = ArrayList()

    /**
     * With no arguments it publishes a state with show false and neither an error nor a success
     * text.
     */
    fun postMessage(show: Boolean = false, error: String? = null, success: String? = null) {
        messageEvent.value = BaseViewModel.UiState(show, error, success)
    }

    fun ensureLoggedIn() {
        // A login is started only when the SDK reports a status other than logged in. The call
        // that follows is not held back until that login completes.
        if (V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED) {
            return
        }
        TIMUtils.login()
    }

    fun loadGroupInfo(groupId: String) {
        ensureLoggedIn()
        V2TIMManager.getGroupManager().getGroupsInfo(listOf(groupId), object : V2TIMValueCallback<List<V2TIMGroupInfoResult>> {
            override fun onSuccess(result: List<V2TIMGroupInfoResult>?) {
                // A null or empty list leaves groupInfo unchanged and posts no error. Only the
                // first result is posted, because the request names a single group ID.
                if (CollectionUtils.isEmpty(result) || result == null) {
                    return
                }
                groupInfo.postValue(result[0])
            }

            override fun onError(code: Int, desc: String?) {
                // Failures become a state with show false and the SDK description as the error
                // text. The error code is dropped.
                errorEvent.postValue(BaseViewModel.UiState(false, desc, null))
            }
        })
    }

    fun joinGroup2(groupId: String) {
        Logger.info("joinGroup() called with: groupId = $groupId")
        V2TIMManager.getInstance().joinGroup(groupId, "", JoinGroupCallback(groupId))
    }


    /**
     * On success it sends a greeting text to the group with priority 1, reloads the conversation
     * list and pins this group's conversation to the top. Errors are only logged.
     */
    class JoinGroupCallback(private val groupId: String) : V2TIMCallback {
        override fun onSuccess() {
            Logger.info("Join group success.")
            V2TIMManager.getInstance().sendGroupTextMessage("Hi~", groupId, 1, null)
            ConversationManagerKit.getInstance().loadConversation(null)
            ConversationManagerKit.getInstance().setConversationTop(groupId, true)
        }

        override fun onError(code: Int, desc: String) {
            Logger.error("Join group error: code = $code, desc = $desc")
        }

    }


    fun quitGroup2(groupId: String) {
        // Quitting is started here, and the conversation is deleted only after the quit succeeds.
        ConversationManagerKit.getInstance().loadConversation(null)
        //删除会话
        val client = "group_%s".format(groupId)
        // client is "group_" followed by the group ID, so group 123 gives "group_123". That value
        // is the conversation ID handed to deleteConversation.
        V2TIMManager.getInstance().quitGroup(groupId, object : V2TIMCallback {
            override fun onSuccess() {
                V2TIMManager.getConversationManager().deleteConversation(client, ConversationDeleteCallback(this@GroupViewModel, client))
            }

            override fun onError(code: Int, desc: String) {
                errorEvent.postValue(BaseViewModel.UiState(false, desc, null))
            }
        })
    }

    class QuitGroupCallback : V2TIMCallback {
        override fun onSuccess() {
        }

        override fun onError(code: Int, desc: String) {
        }

    }

    fun setMessageReceive(groupId: String, receive: Boolean) {
        ensureLoggedIn()
        // 0：接收消息，2：接收但不提醒
        val type = if (receive) {
            0
        } else {
            2
        }
        // Both outcomes call loadGroupInfo, so groupInfo observers get the option the server
        // actually holds after the attempt.
        V2TIMManager.getGroupManager()
            .setReceiveMessageOpt(groupId, type, object : V2TIMCallback {
                override fun onSuccess() {
                    loadGroupInfo(groupId)
                }

                override fun onError(code: Int, desc: String) {
                    errorEvent.postValue(BaseViewModel.UiState(false, desc, null))
                    loadGroupInfo(groupId)
                }
            })

    }
}
