/*
 * Maps a conversation's chat-app code to one of three prebuilt colour sets. Each set gives the
 * owner bubble, the other side's bubble and the chat background, plus text colours shared by all
 * three.
 */
package ext.app.base.util

import com.renvozo.manhattan.R
import com.renvozo.manhattan.model.bean.BubbleStyleBean
import com.renvozo.manhattan.model.bean.ConversationBean

/** The bubble and background colours (colour resources) of a conversation's chat app. */
object BubbleStyles {

    /**
     * The three beans are built once when the object is first used, and every call returns one of
     * these same instances.
     */
    private val WEIXIN = BubbleStyleBean(R.color.bubble_weixin_owner_bg, R.color.bubble_weixin_client_bg,
            R.color.bubble_weixin_chat_bg, R.color.bubble_owner_text, R.color.bubble_client_text)
    private val QQ = BubbleStyleBean(R.color.bubble_qq_owner_bg, R.color.bubble_qq_client_bg,
            R.color.bubble_qq_chat_bg, R.color.bubble_owner_text, R.color.bubble_client_text)
    private val DEFAULT = BubbleStyleBean(R.color.bubble_default_owner_bg, R.color.bubble_default_client_bg,
            R.color.bubble_default_chat_bg, R.color.bubble_owner_text, R.color.bubble_client_text)

    @JvmStatic
    fun getStyle(chatApp: Int?): BubbleStyleBean = when (chatApp) {
        ConversationBean.CHAT_APP_WEIXIN -> WEIXIN
        ConversationBean.CHAT_APP_QQ -> QQ
        else -> DEFAULT
    }
}
