/*
 * Describes a chat speaker as a mutable data class that a sectioned list adapter can show as an
 * item or a header. When a linked user is set, that user's avatar and nickname take precedence
 * over the speaker's own values.
 */
package com.renvozo.manhattan.model.bean

import com.chad.library.adapter.base.entity.SectionEntity
import com.renvozo.manhattan.libcore.base.data.BaseBean

data class SpeakerBean(
        var id: Int = 0,
        /**
         * 头像
         */
        var avatar: String? = null,
        /**
         * 名称
         */
        var nickname: String? = null,
        var gender: Long = 0,
        /**
         * 位置，0：左边 1：右边 2：中间
         */
        var position: Int = 0,
        /**
         * 关联的user
         */
        var user: UserBean? = null) : BaseBean(), Cloneable, SectionEntity {

    companion object {
        const val SPEAKER_ID_SYSTEM = 888888

        const val SPEAKER_ID_EMPTY_TO_ADD = -1

        const val SPEAKER_POSITION_LEFT = 0
        const val SPEAKER_POSITION_RIGHT = 1
        const val SPEAKER_POSITION_MID = 2
    }

    /** UI标识状态的字段 **/
    var flagUiIsSelect = false


    /**
     * Returns the linked user's avatar whenever user is non-null, even when that avatar is null;
     * the speaker's own avatar is used only when no user is set.
     */
    val speakerAvatar: String?
        get() {
            val user = user
            return if (user != null) user.avatar else avatar
        }

    val speakerNickname: String?
        get() {
            val user = user
            return if (user != null) user.nickname else nickname
        }

    override var isHeader: Boolean = false

    var typeName: String? = null


    override val itemType: Int
        get() = super.itemType


    /**
     * True only when the id differs from the system id and the position is left or right; for
     * example, id 5 at position 2 gives false.
     */
    fun isNonSystemSpeaker(): Boolean {
        return this.id != SPEAKER_ID_SYSTEM
                && (this.position == SPEAKER_POSITION_LEFT
                || this.position == SPEAKER_POSITION_RIGHT)
    }

    /**
     * Copies id, avatar, gender, nickname and position into a new instance and shares the same
     * user reference. flagUiIsSelect, isHeader and typeName keep their default values.
     */
    public override fun clone(): SpeakerBean {
        val target = SpeakerBean()
        target.id = this.id
        target.avatar = this.avatar
        target.gender = this.gender
        target.nickname = this.nickname
        target.position = this.position
        // user
        target.user = this.user
        return target
    }

}
