/*
 * Models a conversation (topic) as it arrives from the server, plus client-only UI, statistics and
 * local-upload flags, and serves as a multi-type list item. messageList filters the raw messages,
 * and the image, voice and video lookups all read that filtered list, not messages. Like and
 * dislike numbers are cached in the mSpe fields. Each starts at MSPE_INIT_VALUE, is loaded from
 * counters the first time it is read or updated, and from then on changes only by the local
 * one-step updates. Later changes to counters are not seen until a field is set back to
 * MSPE_INIT_VALUE.
 */
package com.renvozo.manhattan.model.bean

import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.renvozo.manhattan.libcore.base.data.BaseBean
import com.renvozo.manhattan.model.bean.ConversationBean.Companion.CONVERSATION
import com.renvozo.manhattan.model.bean.ConversationBean.Companion.CONVERSATION_FOR_FEMALE
import com.renvozo.manhattan.model.bean.ConversationBean.Companion.CONVERSATION_FOR_MALE
import com.renvozo.manhattan.model.bean.ConversationBean.Companion.CONVERSATION_FOR_UNKNOWN
import com.renvozo.manhattan.utils.UserManager
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.CollectionUtils

/**
 * <p> Topic Model</p>
 */
data class ConversationBean(
        var id: Long = 0,
        var name: String? = null,//话题名称
        var summary: String? = null,//摘要
        var publisher: UserBean? = null,//发布者
        var createUid: Long = 0,
        var speakers: List<SpeakerBean>? = null,//对话参与者列表
        var messages: MutableList<MessageBean>? = null,
        var topComments: List<CommentBean>? = null,
        var commentCount: Long = 0,
        var behaviorDto: BehaviorBean? = null,//用户各种事件
        var channels: List<ChannelBean>? = null,//话题属于的分类
        var specialChannels: List<ChannelBean>? = null,//话题特殊标签
        var createTime: Long? = null,//话题创建时间
        var updateTime: Long? = null,//话题更新时间
        var lastInteractedTime: Long? = null,//用户最近一次发生行为的时间
        var lastInteractedBehavior: String? = null,//"NONE"、"LIKE"、"CANCEL_LIKE"、"DISLIKE"、"CANCEL_DISLIKE"、"COMMENT"
        var coverUrl: String? = null,//封面url，如果有
        var originalScreenshots: List<ScreenshotBean>? = null,//截图原图参数
        var groupChat: Int? = null,//是否群聊
        var chatApp: Int? = null,//聊天app，见 CHAT_APP_*
        var sourcePublisher: Int? = null,//来源发布者，见 SOURCE_PUBLISHER_IM
        var topicNames: List<String>? = null,//topic 标签
        var ocrStatus: Int? = null,
        var status: Int = 0,
        var counters: Map<String, CounterBean>? = null,
        var k2Str: String? = null,
        var ext: ConversationExtBean? = null

) : BaseBean(), MultiItemEntity {

    /**
     * Read by the multi-type adapter of the BaseRecyclerViewAdapterHelper library to choose a view
     * type; it is 0 unless set after construction.
     */
    override var itemType: Int = 0

    var isRefreshFooter: Boolean = false

    var musicBean: MusicBean? = null

    var uiFlagShowSceneFrom: Boolean = true
    var uiFlagIsOpen: Boolean = true
    var uiFlagIsUpload: Boolean = true

    var statisticsFlagFromLocal: Boolean = false// FromLocalList flag; true is from Local
    var statisticsCreateFrom: String? = null
    var statisticsCreateFromId: String? = null
    var statisticsAddNewMessage: Boolean = false
    var statisticsFlagOptUploadImage: Int = 0
    var statisticsFlagOptUploadVideo: Int = 0
    var statisticsFlagUseRandomAvatar: Int = 0

    var localFileList: List<String>? = null
    var flagIsLocalGenerate: Boolean = false

    /**
     * Cached totals and gender buckets. The value -1 (MSPE_INIT_VALUE) means not loaded yet. A
     * decrement that lands on -1 is taken as unloaded, so the next read or update loads it again
     * from counters.
     */
    var mSpeLikeCount: Long = -1
    var mSpeLikeFemaleCount: Long = -1
    var mSpeLikeMaleCount: Long = -1
    var mSpeLikeUnknowCount: Long = -1

    var mSpeDislikeCount: Long = -1
    var mSpeDislikeFemaleCount: Long = -1
    var mSpeDislikeMaleCount: Long = -1
    var mSpeDislikeUnknowCount: Long = -1

    /**
     * 排名信息
     */
    var rankingInfo: RankingInfo? = null

    companion object {

        /**
         * MSPE_INIT_VALUE marks an unloaded cache entry. MSPE_DEFAULT_VALUE is what the totals
         * take while being loaded, and they keep it when counters is null.
         */
        const val MSPE_INIT_VALUE: Long = -1
        const val MSPE_DEFAULT_VALUE: Long = 0

        /**
         * Keys into counters. CONVERSATION holds the overall numbers and the other three hold the
         * gender buckets.
         */
        const val CONVERSATION_FOR_MALE = "CONVERSATION_FOR_MALE"
        const val CONVERSATION_FOR_FEMALE = "CONVERSATION_FOR_FEMALE"
        const val CONVERSATION_FOR_UNKNOWN = "CONVERSATION_FOR_UNKNOWN"
        const val CONVERSATION = "CONVERSATION"

        const val OCR_STATUS_OCR_FISRT = 0
        const val OCR_STATUS_SCREENSHOT_FIRST = 1
        const val OCR_STATUS_OCR_ONLY = 2
        const val OCR_STATUS_SCREENSHOT_ONLY = 3

        // 1:聊天
        const val SOURCE_PUBLISHER_IM = 1

        const val STATUS_NORMAL = 0
        const val STATUS_UNAPPROVED = 1 //未审核
        const val STATUS_USER_DELETED = 2
        const val STATUS_OPERATOR_DELETED = 3
        const val STATUS_SELF_VISIBLE = 4 //仅自己可见

        const val CHAT_APP_OTHER = 0 // 其他
        const val CHAT_APP_BUFANG = 1
        const val CHAT_APP_WEIXIN = 2 // 微信
        const val CHAT_APP_QQ = 3 // qq
        const val CHAT_APP_TANTAN = 4 // 探探
        const val CHAT_APP_WEIBO = 5 // 微博
        const val CHAT_APP_WECOM = 6 // 企业微信
        const val CHAT_APP_TAOBAO = 7 // 淘宝IM
        const val CHAT_APP_DIDI = 8 // 滴滴
        const val CHAT_APP_ELEME = 9 // 饿了么
        const val CHAT_APP_MEITUAN = 10 // 美团
        const val CHAT_APP_XIANYU = 11 // 闲鱼

        /**
         * srp 来源：0 zitiao feed 列表流，1 feedback
         */
        const val SRP_ZITIAO_FEED = 0
        const val SRP_FEEDBACK = 1


        /**
         * Blank or whitespace-only input gives CHAT_APP_BUFANG. Matching lowercases with the
         * default locale, so "QQ" gives 3 and "WeiXin" gives 2. Every other string, such as
         * "tantan", also falls to CHAT_APP_BUFANG, so this mapping yields only three of the
         * CHAT_APP_ values.
         */
        fun chatAppString2Int(type: String): Int {
            if (StringUtils.isTrimEmpty(type)) {
                return CHAT_APP_BUFANG // other_screen_shot
            }
            return when (type.toLowerCase()) {
                "weixin" -> CHAT_APP_WEIXIN
                "qq" -> CHAT_APP_QQ
                "other_screen_shot" -> CHAT_APP_BUFANG
                else -> CHAT_APP_BUFANG
            }
        }
    }

    /**
     * Returns the largest speaker id, or 0 when speakers is null or empty or every id is 0 or
     * below. For ids 1, 3, 2 the result is 3.
     */
    fun getSpeakerIdMax(): Int {
        var idSpeaker = 0
        if (!CollectionUtils.isEmpty(speakers)) {
            for (item in speakers!!) {
                if (item.id > idSpeaker) {
                    idSpeaker = item.id
                }
            }
        }
        return idSpeaker
    }

    /**
     * Returns the 1-based position of the image with this id among the image messages in
     * messageList. For images with ids 7, 9 and 12, id 9 gives 2. It returns -1 when there are
     * fewer than two images, even if the single image matches, and when the id is absent. If ids
     * repeat, the last match wins.
     */
    fun getImagePositionInAllImage(id: Long): Int {
        var position = -1
        var count = 0
        for (item in messageList) {
            if (item.type == MessageBean.MESSAGE_TYPE_IMAGE) { //图片
                ++count
                if (item.id == id) {
                    position = count
                }
            }
        }

        if (count > 1) {
            return position
        }
        return -1
    }

    /**
     * Same counting as the image lookup, over voice messages: 1-based position, or -1 when the id
     * is absent or fewer than two voice messages exist.
     */
    fun getVoicePositionInAllVoice(id: Long): Int {
        var position = -1
        var count = 0
        for (item in messageList) {
            if (item.type == MessageBean.MESSAGE_TYPE_VOICE) { //语音
                ++count
                if (item.id == id) {
                    position = count
                }
            }
        }

        if (count > 1) {
            return position
        }
        return -1
    }

    /**
     * Same counting as the image lookup, over video messages.
     */
    fun getVideoPositionInAllVideo(id: Long): Int {
        var position = -1
        var count = 0
        for (item in messageList) {
            if (item.type == MessageBean.MESSAGE_TYPE_VIDEO) { //视频
                ++count
                if (item.id == id) {
                    position = count
                }
            }
        }

        if (count > 1) {
            return position
        }
        return -1
    }

    /**
     * 是否有图片
     */
    fun hasImageMessage(): Boolean {
        for (item in messageList) {
            if (item.type == MessageBean.MESSAGE_TYPE_IMAGE) {
                return true
            }
        }
        return false
    }

    /**
     * 是否有语音
     */
    fun hasVoiceMessage(): Boolean {
        // Unlike the image and video checks, a voice message counts only when it has meta with a
        // non-empty voiceUrl.
        for (item in messageList) {
            if (item.type == MessageBean.MESSAGE_TYPE_VOICE && item.meta != null) {
                if (!TextUtils.isEmpty(item.meta?.voiceUrl)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 是否有视频
     */
    fun hasVideoMessage(): Boolean {
        for (item in messageList) {
            if (item.type == MessageBean.MESSAGE_TYPE_VIDEO) {
                return true
            }
        }
        return false
    }

    /**
     * Builds a new list on every read, so each media lookup copies the messages again. It is empty
     * when messages is null, and messages with type 100000 or above are left out. For example, a
     * message of type 100001 never shows up in any lookup.
     */
    val messageList: List<MessageBean>
        get() {
            val list: MutableList<MessageBean> = ArrayList()
            if (messages != null) {
                for (item in messages!!) {
                    // 100000 及以上为事件类型，不计入消息
                    if (item.type < 100000) {
                        list.add(item)
                    }
                }
            }
            return list
        }


    /**
     * Returns the first speaker whose id equals the message's idSpeaker. It returns null when none
     * matches, when the message is null, or when speakers is null or empty.
     */
    fun getSpeakerByMessage(message: MessageBean?): SpeakerBean? {
        if (message == null || speakers == null || speakers!!.isEmpty()) {
            return null
        }

        for (speaker in speakers!!) {
            if (message.idSpeaker == speaker.id) {
                return speaker
            }
        }
        return null
    }

    /**
     * True only when there are no countable messages and the first screenshot exists. A
     * conversation with neither messages nor screenshots therefore gives false.
     */
    val isMessagesEmpty: Boolean
        get() = CollectionUtils.isEmpty(messageList) && CollectionUtils.isEmpty(originalScreenshots).not() && originalScreenshots?.get(0) != null

    /**
     * Reads viewCount of the CONVERSATION counter. It falls back to 0 when counters, that entry or
     * its viewCount is missing.
     */
    val viewCounts: Long
        get() = counters?.get(CONVERSATION)?.viewCount ?: 0

    /**
     * The total is set to the default before counters is checked. A null counters therefore leaves
     * it at 0 and it is not retried. For example, a stored likeCount of 5 is loaded once as 5, and
     * one updateLikeCount(true) then gives 6 without reading counters again.
     */
    fun getLikeCount(): Long {
        if (mSpeLikeCount == MSPE_INIT_VALUE) {
            mSpeLikeCount = MSPE_DEFAULT_VALUE
            counters?.let {
                val ct: CounterBean? = it[CONVERSATION]
                mSpeLikeCount = ct?.likeCount?: 0
            }
        }
        return mSpeLikeCount
    }

    /**
     * The gender bucket is read from counters on first use and then shifts by one from its cached
     * value, like the total. counters must be non-null here, because the !! throws
     * otherwise. Gender 2, 1 and 0 select male, female and unknown. Any other gender changes only
     * the total, and having no current user uses the unknown bucket.
     */
    fun updateLikeCount(add:Boolean) {
        UserManager.currentUser()?.let {
            when(it.gender.toInt()) {
                2 -> { // 男
                    if (mSpeLikeMaleCount == MSPE_INIT_VALUE) mSpeLikeMaleCount = counters!![CONVERSATION_FOR_MALE]?.likeCount?: 0
                    if (add) {
                        ++mSpeLikeMaleCount
                    }else {
                        --mSpeLikeMaleCount
                    }
                }
                1 -> { // 女
                    if (mSpeLikeFemaleCount == MSPE_INIT_VALUE) mSpeLikeFemaleCount = counters!![CONVERSATION_FOR_FEMALE]?.likeCount?: 0
                    if (add) {
                        ++mSpeLikeFemaleCount
                    }else {
                        --mSpeLikeFemaleCount
                    }
                }
                0 -> { // 未知
                    if (mSpeLikeUnknowCount == MSPE_INIT_VALUE) mSpeLikeUnknowCount = counters!![CONVERSATION_FOR_UNKNOWN]?.likeCount?: 0
                    if (add) {
                        ++mSpeLikeUnknowCount
                    }else {
                        --mSpeLikeUnknowCount
                    }
                }
                else -> Unit
            }
        }?: run {
            if (mSpeLikeUnknowCount == MSPE_INIT_VALUE) mSpeLikeUnknowCount = counters!![CONVERSATION_FOR_UNKNOWN]?.likeCount?: 0
            if (add) {
                ++mSpeLikeUnknowCount
            }else {
                --mSpeLikeUnknowCount
            }
        }
        // Reading the total first replaces MSPE_INIT_VALUE with the loaded count.
        getLikeCount()
        // The total changes for every caller, including a gender outside 0 to 2 for which no
        // bucket moved. Starting from a loaded 0, a decrement gives -1, which counts as unloaded
        // again.
        if (add) {
            ++mSpeLikeCount
        }else {
            --mSpeLikeCount
        }
    }

    /**
     * Loads the dislike total once, in the same way as getLikeCount, from dislikeCount of the
     * CONVERSATION counter.
     */
    fun getDisLikeCount(): Long {
        if (mSpeDislikeCount == MSPE_INIT_VALUE) {
            mSpeDislikeCount = MSPE_DEFAULT_VALUE
            counters?.let {
                val ct: CounterBean? = it[CONVERSATION]
                mSpeDislikeCount = ct?.dislikeCount?: 0
            }
        }
        return mSpeDislikeCount
    }

    /**
     * Mirrors updateLikeCount for dislikes. The bucket comes from the current user's gender: 2 is
     * male and 1 is female. Gender 0 and having no user both use the unknown bucket. counters is
     * dereferenced with !! only while the chosen bucket is still -1, and it throws if counters is
     * null at that moment.
     */
    fun updateDislikeCount(add:Boolean) {
        UserManager.currentUser()?.let {
            when(it.gender.toInt()) {
                2 -> { // 男
                    if (mSpeDislikeMaleCount == MSPE_INIT_VALUE) mSpeDislikeMaleCount = counters!![CONVERSATION_FOR_MALE]?.dislikeCount?: 0
                    if (add) {
                        ++mSpeDislikeMaleCount
                    }else {
                        --mSpeDislikeMaleCount
                    }
                }
                1 -> { // 女
                    if (mSpeDislikeFemaleCount == MSPE_INIT_VALUE) mSpeDislikeFemaleCount = counters!![CONVERSATION_FOR_FEMALE]?.dislikeCount?: 0
                    if (add) {
                        ++mSpeDislikeFemaleCount
                    }else {
                        --mSpeDislikeFemaleCount
                    }
                }
                0 -> { // 未知
                    if (mSpeDislikeUnknowCount == MSPE_INIT_VALUE) mSpeDislikeUnknowCount = counters!![CONVERSATION_FOR_UNKNOWN]?.dislikeCount?: 0
                    if (add) {
                        ++mSpeDislikeUnknowCount
                    }else {
                        --mSpeDislikeUnknowCount
                    }
                }
                else -> Unit
            }
        }?: run {
            if (mSpeDislikeUnknowCount == MSPE_INIT_VALUE) mSpeDislikeUnknowCount = counters!![CONVERSATION_FOR_UNKNOWN]?.dislikeCount?: 0
            if (add) {
                ++mSpeDislikeUnknowCount
            }else {
                --mSpeDislikeUnknowCount
            }
        }
        // Reading the total first replaces MSPE_INIT_VALUE with the loaded count.
        getDisLikeCount()
        if (add) {
            ++mSpeDislikeCount
        }else {
            --mSpeDislikeCount
        }
    }


    /**
     * Values that lastInteractedBehavior carries. The constant CANCEL_LIK holds the full string
     * "CANCEL_LIKE", so comparisons against the server value still match.
     */
    object InteractedBehavior {
        const val NONE = "NONE"
        const val LIKE = "LIKE"
        const val CANCEL_LIK = "CANCEL_LIKE"
        const val DISLIKE = "DISLIKE"
        const val CANCEL_DISLIKE = "CANCEL_DISLIKE"
        const val COMMENT = "COMMENT"
    }

    /**
     * Ranking details shown with a conversation. rankBonusImg may be null, and isHistory separates
     * a past ranking from the latest one.
     */
    data class RankingInfo(
        var rankPosition: Int = 0,//排名
        var rankBonusImg: String? = null,// 排名奖励图标，可能为null
        var rankBonus: Int = 0,//排名奖励分值
        var isHistory: Boolean = false//是否是历史排名 true是历史排名，false是最新排名
    ) : BaseBean()


}
