/*
 * Turns the popup's two choices into actions. Delete asks the IM SDK's conversation manager to
 * remove the conversation, and only after the SDK reports success does it post
 * EventTIMConversationDelete on the default EventBus. Report opens WebViewActivity on the URL
 * stored under sp_key_report_url.
 */
package com.renvozo.manhattan.ui.notification

import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.SPUtils
import com.renvozo.manhattan.model.bean.TIMChatCoversationBean
import com.renvozo.manhattan.model.event.EventTIMConversationDelete
import com.renvozo.manhattan.ui.web.WebViewActivity
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import org.greenrobot.eventbus.EventBus

/**
 * The long-press popup of a chat row on the messages tab: delete the conversation, or open the
 * report page.
 */
class ConversationSelectListener(
    private val fragment: Fragment,
    private val data: TIMChatCoversationBean
) : NotificationTimConversationSelectPopup.NotificationActionListener {

    override fun onDelete() {
        val conversationId = data.conversation.conversationID
        V2TIMManager.getConversationManager().deleteConversation(conversationId, object : V2TIMCallback {
            override fun onSuccess() {
                EventBus.getDefault().post(EventTIMConversationDelete(conversationId))
            }

            override fun onError(code: Int, desc: String?) {
            }
        })
    }

    override fun onReport() {
        // A fragment with no context has nothing to start the page from, so the report tap is
        // dropped.
        val context = fragment.context ?: return
        WebViewActivity.start(context, null, SPUtils.getInstance().getString("sp_key_report_url"), null)
    }
}
