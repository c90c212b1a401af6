/*
 * Builds the pinned team header for the conversation list from each observed ConversationBean.
 * Each time, a fresh header view is inflated and filled with a last-message preview, a fixed title
 * and an unread badge. It is then given a click listener and installed on the fragment's adapter,
 * replacing the previous header.
 */
package app.conversation.list

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import app.download.permission.DateFormatter
import com.blankj.utilcode.util.StringUtils
import com.renvozo.groupdating.model.bean.ConversationBean
import com.renvozo.groupdating.ui.conversation.ConversationListFragment
import com.renvozo.manhattan.R
import com.tencent.imsdk.v2.V2TIMMessage

class MyTeamHeaderObserver(private val fragment: ConversationListFragment): Observer<Any> {
    override fun onChanged(t: Any?) {
        // The observed value must be a ConversationBean, or this cast throws.
        val conversation = t as ConversationBean
        val headerView =
            LayoutInflater.from(fragment.requireContext())
                .inflate(R.layout.`adapter_conversation_my_team`, null)
        val content: TextView = headerView.findViewById(R.id.tv_chat_content)
        val title: TextView = headerView.findViewById(R.id.tv_chat_name)
        val badgeDot: View = headerView.findViewById(R.id.view_badge_dot)
        val badge: TextView = headerView.findViewById(R.id.tv_badge)

        val timConversation = conversation.conversation
        // With no IM conversation, the header keeps the layout's default texts but is still
        // clickable and installed.
        if (timConversation != null) {

            val lastMessage = timConversation.lastMessage
            if (lastMessage != null) {
                // status 4: message deleted, status 6: message revoked
                if (lastMessage.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL) {
                    content.text = lastMessage.nickName + "：消息发送失败"
                } else if (lastMessage.status == 4) {
                    content.text = lastMessage.nickName + "：消息被删除"
                } else if (lastMessage.status == 6) {
                    content.text = lastMessage.nickName + "撤销了一条消息"
                } else if (lastMessage.videoElem != null) {
                    content.text = lastMessage.nickName + "：" + StringUtils.getString(R.string.im_notification_video)
                } else if (lastMessage.soundElem != null) {
                    content.text = lastMessage.nickName + "：" + StringUtils.getString(R.string.im_notification_voice)
                } else if (lastMessage.imageElem != null) {
                    content.text = lastMessage.nickName + "：" + StringUtils.getString(R.string.im_notification_image)
                } else if (lastMessage.textElem != null) {
                    content.text = lastMessage.nickName + "：" + lastMessage.textElem.text
                } else if (lastMessage.groupTipsElem != null) {
                    // Group tip messages show only a generic tip text, without the sender's
                    // nickname.
                    content.text = StringUtils.getString(R.string.im_notification_group_tip)
                } else {
                    content.text = StringUtils.getString(R.string.im_notification_other)
                }
            }


            val draft = timConversation.draftText
            // A draft overrides whatever preview was built above and is shown as a draft prefix
            // followed by the draft text.
            if (draft != null) {
                content.text = "[草稿]："+draft
            }

            title.text = "我的队伍"

            // receive option 2: messages arrive without notification, so only a dot is shown
            if (timConversation.recvOpt == 2) {
                badgeDot.visibility = if (timConversation.unreadCount > 0) View.VISIBLE else View.GONE
                badge.visibility = View.GONE
            } else {
                // With an unread count of 0 the badge is hidden, though its text is still set; the
                // dot is hidden in this branch.
                badge.visibility = if (timConversation.unreadCount > 0) View.VISIBLE else View.GONE
                badge.text = "${DateFormatter.getMsgUnreadStrings(
                    timConversation.unreadCount.toLong()
                )}"
                badgeDot.visibility = View.GONE
            }
        }
        // The listener keeps this ConversationBean, so clicks act on the conversation as of this
        // emission.
        headerView.setOnClickListener(
            ConversationItemClickListener(
                conversation,
                fragment
            )
        )
        fragment.adapter.setHeaderView(headerView)
    }

}
