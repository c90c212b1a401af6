/*
 * Shows the header of a conversation: a single-chat or group icon, the name with an optional
 * arrow, the icon of the source chat app, and a play marker for video or voice. It can also show
 * an entry to the original screenshot. setConversation sets every child view on each path through
 * it, so one view can be rebound to another conversation. The companion helpers map chat-app codes
 * to icons and names and can be used outside this view. A tap on the screenshot entry is passed to
 * onItemClickListener.
 */
package com.renvozo.manhattan.widget.message

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.renvozo.manhattan.R
import com.renvozo.manhattan.databinding.ViewConversationTitleBinding
import com.renvozo.manhattan.model.bean.ConversationBean
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ResourceUtils

class MessageTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Null hides the icon. Codes 1 to 11 each pick their own drawable, and any other code
         * shows the same drawable as code 1.
         */
        fun bindAppIcon(app: Int?, imageView: ImageView) {
            if (app == null) {
                imageView.visibility = View.GONE
                return
            }
            imageView.visibility = View.VISIBLE
            when (app) {
                1 -> imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_message_from_bufang))
                2 -> imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_message_from_weixin))
                3 -> imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_message_from_qq))
                4 -> imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_message_from_tantan))
                5 -> imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_message_from_weibo))
                6 -> imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_message_from_weixin_enterprise))
                7 -> imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_message_from_taobao))
                8 -> imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_message_from_didi))
                9 -> imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_message_from_eleme))
                10 -> imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_message_from_meituan))
                11 -> imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_message_from_xianyu))
                else -> imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_message_from_bufang))
            }
        }

        /** Null hides the source; values 1 to 11 name the chat app, any other value names the same app as 1. */
        fun setChatApp(app: Int?, textView: TextView) {
            // Hiding on null keeps the label from keeping an earlier conversation's text.
            if (app == null) {
                textView.visibility = View.GONE
                return
            }
            textView.visibility = View.VISIBLE
            textView.text = StringUtils.getString(
                when (app) {
                    2 -> R.string.zitiao_chat_app_weixin
                    3 -> R.string.zitiao_chat_app_qq
                    4 -> R.string.zitiao_chat_app_tantan
                    5 -> R.string.zitiao_chat_app_weibo
                    6 -> R.string.zitiao_chat_app_wecom
                    7 -> R.string.zitiao_chat_app_taobao
                    8 -> R.string.zitiao_chat_app_didi
                    9 -> R.string.zitiao_chat_app_eleme
                    10 -> R.string.zitiao_chat_app_meituan
                    11 -> R.string.zitiao_chat_app_xianyu
                    else -> R.string.zitiao_chat_app_bufang
                }
            )
        }
    }


    /**
     * Inflated with attachToParent true, so the layout becomes this view's child during
     * construction.
     */
    var binding: ViewConversationTitleBinding? = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_conversation_title, this, true)

    /**
     * 根据当前会话的群组状态, 设置对应的图标
     */
    private fun setIcon(conversation: ConversationBean) {
        binding?.chatIcon?.also {
            // Only values above zero count as a group chat; null, zero or a negative value shows
            // the single-chat icon.
            val isGroupChat = conversation.groupChat
            it.setImageResource(if (isGroupChat != null && isGroupChat > 0) R.drawable.ic_message_top_info_group_chat else R.drawable.ic_message_top_info_single_chat)
        }
    }

    /**
     * Read when the tap happens, not when setConversation runs, so it can be set before or after
     * binding.
     */
    var onItemClickListener: OnItemClickListener2? = null

    /**
     * 绑定会话的标题、图标与原图入口
     */
    fun setConversation(conversation: ConversationBean, showNameArrow: Boolean = false,
            showOcrFromByUiFlag: Boolean = false, showContextPlayer: Boolean = true, showScreenShot: Boolean = false) {

        // Each branch below sets its view's visibility or content outright, so nothing from an
        // earlier binding stays visible.
        setIcon(conversation)
        // A null or empty name falls back to the default string resource.
        binding?.chatNameText?.text = if (TextUtils.isEmpty(conversation.name)) {
            StringUtils.getString(R.string.xtool_conversation_name_default)
        } else {
            conversation.name
        }
        // 名称右侧箭头的绑定
        if (showNameArrow) {
            // Puts the arrow at the end of the text at its intrinsic size. The else branch clears
            // it, so a reused view loses an earlier arrow.
            binding?.chatNameText?.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtils.getDrawable(R.drawable.ic_basic_arrow_to_right), null)
        } else {
            binding?.chatNameText?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }

        // 场景图标
        if (showOcrFromByUiFlag && conversation.uiFlagShowSceneFrom.not()) {
            // Hidden only when the caller asks for the flag check and the flag is false. Otherwise
            // bindAppIcon decides, and it also hides the icon when chatApp is null.
            binding?.chatFromIcon?.visibility = View.GONE
        } else {
            binding?.chatFromIcon?.also {
                bindAppIcon(conversation.chatApp, it)
            }
        }

        // 可播放视频或语音的图标
        if (showContextPlayer.not()) {
            binding?.canPlayIcon?.visibility = View.GONE
        } else if (conversation.hasVideoMessage()) {
            binding?.canPlayIcon?.visibility = View.VISIBLE
            binding?.canPlayIcon?.setBackgroundResource(R.drawable.ic_message_video_can_play)
        } else if (conversation.hasVoiceMessage()) {
            binding?.canPlayIcon?.visibility = View.VISIBLE
            binding?.canPlayIcon?.setBackgroundResource(R.drawable.ic_message_voice_can_play)
        } else {
            binding?.canPlayIcon?.visibility = View.GONE
        }
        // 设置查看图片
        binding?.originalImageText?.visibility = View.GONE
        // The entry was hidden just above, so it stays hidden unless a non-empty URL turns up
        // here.
        if (showScreenShot) {
            // The first screenshot wins, and the first local file is used only when there are no
            // screenshots. isEmpty is true for null, so the !! is reached only for a non-empty
            // list.
            val url: String? = if (CollectionUtils.isEmpty(conversation.originalScreenshots).not()) {
                conversation.originalScreenshots!![0].url
            } else if (CollectionUtils.isEmpty(conversation.localFileList).not()) {
                conversation.localFileList!![0]
            } else {
                null
            }
            // If the chosen first entry is null or empty, the entry stays hidden, even when the
            // other list has a usable item.
            if (TextUtils.isEmpty(url).not()) {
                binding?.originalImageText?.visibility = View.VISIBLE
                // The URL itself is not passed; the listener only learns that a tap happened.
                binding?.originalImageText?.setOnClickListener { onItemClickListener?.onItemClick() }
            }
        }
    }


    /**
     * Callback for a tap on the original-screenshot entry; it carries no arguments.
     */
    interface OnItemClickListener2 {
        fun onItemClick()
    }

}
