/*
 * Routes taps on chat messages. Long presses open the item popup menu, avatar taps open the
 * sender's profile, and plain taps on text messages that begin with an http or https scheme open
 * that text in the in-app web view. Every other message type and text is ignored.
 */
package com.renvozo.groupdating.ui.chat

import android.view.View
import com.renvozo.groupdating.ui.profile.ProfileActivity
import com.renvozo.groupdating.ui.web.WebViewActivity
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.blankj.utilcode.util.StringUtils
import java.net.URI

class ChatItemClickListener(
    private val mChatLayout: ChatLayout,
    private val mActivity: ChatActivity
) : MessageLayout.OnItemClickListener {
    override fun onMessageLongClick(view: View?, position: Int, messageInfo: MessageInfo?) {
        // The menu gets position - 1, so adapter position 5 opens the menu for index 4.
        mChatLayout.messageLayout.showItemPopMenu(position - 1, messageInfo, view)
    }

    override fun onUserIconClick(view: View?, position: Int, messageInfo: MessageInfo?) {
        if (messageInfo == null) {
            return
        }
        messageInfo.fromUser?.let {
            // fromUser must be a numeric id; toLong throws NumberFormatException on any other
            // text.
            ProfileActivity.start(mActivity, it.toLong())
        }
    }

    override fun onItemClick(view: View?, position: Int, messageInfo: MessageInfo?) {
        if (messageInfo == null) {
            return
        }

        when (messageInfo.msgType) {
            MessageInfo.MSG_TYPE_TEXT -> {
                messageInfo.timMessage.textElem.text.let { text ->
                    val validUrl =
                        !StringUtils.isEmpty(text) && (text.startsWith("http://", true) || text.startsWith(
                            "https://",
                            true
                        ))
                    if (validUrl) {

                        val uri = try {
                            URI.create(text)
                        } catch (e: Exception) {
                            // dont show unsupoored url
                            return
                        }

                        if (uri == null) {
                            return
                        }

                        val url = uri.toURL().toString()
                        WebViewActivity.start(mActivity, url)
                    }
                }
            }
        }
    }
}
