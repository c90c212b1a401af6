/*
 * Holds one chat message and turns its raw type into the view type that a multi-item list adapter
 * draws, keeping local display state next to the message fields. itemType keeps the listed base
 * types as they are and folds text and default into text, or into division for the system speaker.
 * It keeps only extension types above the threshold. The helper methods parse the body as link
 * JSON or choose a media URL from meta, falling back to the body.
 */
package com.renvozo.manhattan.model.bean

import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.renvozo.manhattan.libcore.base.data.BaseBean
import com.blankj.utilcode.util.GsonUtils

data class MessageBean(
    var id: Long = 0,
    var idSpeaker: Int = 0,
    var body: String? = null,
    var type: Int = MESSAGE_TYPE_DEFAULT,
    var indexConversation: Long = 0L,
    var meta: MessageMetaBean? = null
) : BaseBean(), MultiItemEntity {
    /**  是否显示本地加载动画,默认显示 */
    var localLoadAnim: Boolean = true
    /** 消息是否本地错误 */
    var flagLocal: Boolean = false
    /** 消息内容 */
    var messageEditTemp: String? = null
    /** 本地扩展信息 */
    var localExtInfo = MessageLocalExtBean()

    /**
     * Worked cases: type 0 from the system speaker gives 100, type 0 from anyone else gives 0,
     * type 4 stays 4, and type 7 or -5 falls to the else branch and becomes text.
     */
    override val itemType: Int
        get() = when (type) {
            MESSAGE_TYPE_DIVISION -> MESSAGE_TYPE_DIVISION
            MESSAGE_TYPE_CONVERSATION_DIVISION -> MESSAGE_TYPE_CONVERSATION_DIVISION
            MESSAGE_TYPE_LINKER -> MESSAGE_TYPE_LINKER
            MESSAGE_TYPE_RED_PACKET -> MESSAGE_TYPE_RED_PACKET
            MESSAGE_TYPE_VOICE -> MESSAGE_TYPE_VOICE
            MESSAGE_TYPE_IMAGE -> MESSAGE_TYPE_IMAGE
            MESSAGE_TYPE_VIDEO -> MESSAGE_TYPE_VIDEO
            // The default type (-1) always becomes text, even when the system speaker sends it,
            // because the check requires the text type exactly.
            MESSAGE_TYPE_TEXT, MESSAGE_TYPE_DEFAULT -> {
                // only plain text from the system speaker is shown as a division
                if (type == MESSAGE_TYPE_TEXT && idSpeaker == SpeakerBean.SPEAKER_ID_SYSTEM) {
                    MESSAGE_TYPE_DIVISION
                } else {
                    MESSAGE_TYPE_TEXT
                }
            }
            else -> {
                // Unknown types up to and including 100000 fall back to text; 100001 and above
                // pass through unchanged.
                if (type > MESSAGE_EXT_THRESHOLD_LIMIT) {
                    type
                } else {
                    MESSAGE_TYPE_TEXT
                }
            }
        }

    /** system messages are sent by the speaker id 888888 */
    fun isSystemMessage(): Boolean = idSpeaker == SpeakerBean.SPEAKER_ID_SYSTEM

    companion object {

        /**  Base message type */
        const val MESSAGE_TYPE_DEFAULT = -1
        const val MESSAGE_TYPE_TEXT = 0
        const val MESSAGE_TYPE_LINKER = 1
        const val MESSAGE_TYPE_RED_PACKET = 2
        const val MESSAGE_TYPE_VOICE = 3
        const val MESSAGE_TYPE_IMAGE = 4
        const val MESSAGE_TYPE_CONVERSATION_DIVISION = 5
        const val MESSAGE_TYPE_VIDEO = 6
        const val MESSAGE_TYPE_DIVISION = 100

        /**  Base big message type 10w(拓展) */
        const val MESSAGE_EXT_THRESHOLD_LIMIT = 100000
        /**
         * Each extension type is 800000 plus a small offset, such as 800002 for the top corner, so
         * each clears the threshold and keeps its own view type.
         */
        const val MESSAGE_TYPE_EXT_IMAGE =
            MESSAGE_EXT_THRESHOLD_LIMIT * 8 + 1
        const val MESSAGE_TYPE_EXT_CORNER_TOP =
            MESSAGE_EXT_THRESHOLD_LIMIT * 8 + MESSAGE_TYPE_RED_PACKET
        const val MESSAGE_TYPE_EXT_CORNER_BOTTOM =
            MESSAGE_EXT_THRESHOLD_LIMIT * 8 + 4
        const val MESSAGE_TYPE_EXT_CONVERSATION_TITLE =
            MESSAGE_EXT_THRESHOLD_LIMIT * 8 + MESSAGE_TYPE_CONVERSATION_DIVISION
    }

    // region ## fun ##
    fun getMessageLinkerBean(): MessageLinkerBean? {
        // Returns null for an empty body or for JSON that fails to parse; the exception is printed
        // and not rethrown.
        try {
            if (!TextUtils.isEmpty(body)) {
                return GsonUtils.fromJson(body, MessageLinkerBean::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun getVideoUrl(): String?{
        // Prefers a non-empty meta.convertUrl; if meta is null or the URL is empty, it returns the
        // body, which may itself be null.
        return if (meta != null && !TextUtils.isEmpty(meta?.convertUrl)) {
            meta?.convertUrl
        } else {
            body
        }
    }

    fun getVideoDownloadUrl(): String?{
        // Uses the same fallback as the image download below, but with meta.waterMarkUrl.
        return if (meta != null && !TextUtils.isEmpty(meta?.waterMarkUrl)) {
            meta?.waterMarkUrl
        } else {
            body
        }
    }

    fun getImageDownloadUrl(): String? {
        return if (meta != null && !TextUtils.isEmpty(meta?.waterMarkUrl)) {
            meta?.waterMarkUrl
        } else {
            body
        }
    }
}
