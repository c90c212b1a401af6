/*
 * Holds one conversation as read from JSON by Gson, along with list state the adapter uses and
 * like, dislike and rewrite counts cached on the object. Each count getter fills its cache on
 * first read. A cache still at MSPE_INIT_VALUE is set to MSPE_DEFAULT_VALUE, then overwritten from
 * the matching counters entry if one exists. updateLikeCount and updateDislikeCount read through
 * those getters before moving one gender bucket and the total by one, so server counts are loaded
 * before any local change. Lookup helpers scan messages and speakers by id and return the first
 * match.
 */
package com.renvozo.manhattan.repository.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.renvozo.manhattan.kt.model.bean.BehaviorModel
import com.renvozo.manhattan.kt.model.bean.RankingConfigBean
import com.renvozo.manhattan.repository.model.base.BaseModel
import core.app.account.user.UserDeviceInfo

class ConversationModel : BaseModel(), MultiItemEntity {

    companion object {
        /**
         * Item-type values for the multi-item list; itemType starts at 0, which equals
         * ZITIAO_FEED.
         */
        const val ZITIAO_FEED = 0
        const val FEEDBACK = 1 //反馈feed
        const val RANK_RULE = 2//rank rule feed

        /**
         * A cache field at MSPE_INIT_VALUE has not been read from counters yet; its getter
         * replaces it with MSPE_DEFAULT_VALUE or with the counter value.
         */
        const val MSPE_INIT_VALUE = -1L
        const val MSPE_DEFAULT_VALUE = 0L

        /**
         * Keys into the counters map: CONVERSATION holds the overall like, dislike and rewrite
         * counts, and the other three hold per-gender like and dislike counts.
         */
        const val CONVERSATION = "CONVERSATION"
        const val CONVERSATION_FOR_UNKNOWN = "CONVERSATION_FOR_UNKNOWN"
        const val CONVERSATION_FOR_MALE = "CONVERSATION_FOR_MALE"
        const val CONVERSATION_FOR_FEMALE = "CONVERSATION_FOR_FEMALE"

        /**
         * OCR状态常量
         */
        const val OCR_STATUS_DEFAULT = 0
        const val OCR_STATUS_IMG_FIRST = 1
        const val OCR_STATUS_HIDE_IMG = 2

        /**
         * 聊天主状态:
         * 1-未审核;
         * 3-被运营删除;
         * 2-用户删除（逻辑上对除主人公外的用户均不可见）;
         * 4-仅自己可见;主人公删除后，其他人不可见
         */
        const val STATUS_NORMAL = 0
        const val STATUS_UNAPPROVED = 1
        const val STATUS_USER_DELETED = 2
        const val STATUS_OPERATOR_DELETED = 3
        const val STATUS_SELF_VISIBLE = 4
    }

    /**
     * 聊天主键的唯一标识
     */
    @SerializedName("id")
    var id: Long = 0L

    /**
     * 聊天名称
     */
    @SerializedName("name")
    var name: String? = null

    /**
     * 聊天主状态
     * 0-正常;
     * 1-未审核;
     * 3-被运营删除;
     * 2-用户删除（逻辑上对除主人公外的用户均不可见）;
     */
    @SerializedName("status")
    var status: Int = 0

    /**
     * 创建用户
     */
    @SerializedName("publisher")
    var publisher: UserModel? = null

    @SerializedName("createUid")
    var createUid: Long = 0

    /**
     * 计数器
     */
    @SerializedName("counters")
    var counters: Map<String, CounterModel>? = null

    /**
     * 聊天评论条数
     */
    @SerializedName("commentCount")
    var commentCount: Long = 0

    /**
     * 聊天摘要
     */
    @SerializedName("summary")
    var summary: String? = null

    /**
     * 本地创建创建时间
     */
    @SerializedName("createTime")
    var createTime: Long? = null

    /**
     * 话题列表
     */
    @SerializedName("topicNames")
    var topicNames: List<String>? = null

    /**
     * OCR状态码
     */
    @SerializedName("ocrStatus")
    var ocrStatus: Int? = null


    /**
     * 当前聊天是否点赞，false：未点赞
     */
    @SerializedName("isLike")
    var isLike = false

    /**
     * 是否登录用户自创聊天
     */
    var isLocalGenerate: Boolean = false

    /**
     * 热门评论列表
     */
    @SerializedName("topComments")
    var topComments: List<CommentModel>? = null

    /**
     * 是否显示双击关闭
     */
    var hideCloseIcon: Boolean = false

    /**
     * 是否refresh footer
     */
    var isRefreshFooter: Boolean = false

    /**
     * k2接口评估结果集
     */
    @SerializedName("k2Info")
    var k2InfoObject: K2Info? = null

    /**
     * 多样性饿信息
     */
    @SerializedName("behaviorDto")
    var behaviorDto: BehaviorModel? = null

    /**
     * 说话人
     */
    @SerializedName("speakers")
    var speakers: List<SpeakerModel>? = null

    /**
     * 消息
     */
    @SerializedName("messages")
    var messages: List<MessageModel>? = null

    /**
     * 改写（搜索列表）
     */
    @SerializedName("topRewrites")
    var topRewrites: List<RewriteModel>? = null

    /**
     * 截图
     */
    @SerializedName("originalScreenshots")
    var originalScreenshots: List<ScreenshotModel>? = null


    /**
     * 聊天热度（点赞数）
     */
    var mSpeLikeCount: Long = MSPE_INIT_VALUE

    /**
     * Per-gender like caches follow the same sentinel rule as mSpeLikeCount and are filled by
     * likeCountMale, likeCountFemale and likeCountUnknow.
     */
    var mSpeLikeMaleCount: Long = MSPE_INIT_VALUE

    var mSpeLikeFemaleCount: Long = MSPE_INIT_VALUE

    var mSpeLikeUnknowCount: Long = MSPE_INIT_VALUE

    /**
     * 聊天负反馈
     */
    var mSpeDislikeCount: Long = MSPE_INIT_VALUE

    /**
     * Per-gender dislike caches are filled lazily by dislikeCountMale, dislikeCountFemale and
     * dislikeCountUnknow.
     */
    var mSpeDislikeMaleCount: Long = MSPE_INIT_VALUE

    var mSpeDislikeFemaleCount: Long = MSPE_INIT_VALUE

    var mSpeDislikeUnknowCount: Long = MSPE_INIT_VALUE


    /**
     * 聊天改写数量
     */
    var rewriteCount: Long = MSPE_INIT_VALUE
        get() {
            // The first read decides the value for good: if counters is null or has no
            // CONVERSATION entry, field becomes 0. Later reads skip this block, so a counters map
            // assigned afterwards is ignored unless the field is reset to MSPE_INIT_VALUE.
            if (field == MSPE_INIT_VALUE) {
                field = MSPE_DEFAULT_VALUE
                // A missing CONVERSATION entry leaves the 0 set just above, not the sentinel.
                this.counters?.let {
                    val item =
                        this.counters!!.get(CONVERSATION)
                    item?.let { field = item.rewriteCount }
                }
            }
            return field
        }

    /**
     * Reading this property writes mSpeDislikeCount, so a read has a side effect. For example,
     * counters["CONVERSATION"].dislikeCount = 7 makes the first read store 7, and later reads
     * return the cache even if counters changes.
     */
    val disLikeCount: Long
        get() {
            if (mSpeDislikeCount == MSPE_INIT_VALUE) {
                mSpeDislikeCount = MSPE_DEFAULT_VALUE
                this.counters?.let {
                    val item =
                        this.counters!!.get(CONVERSATION)
                    item?.let { mSpeDislikeCount = item.dislikeCount }
                }
            }
            return mSpeDislikeCount
        }

    /**
     * Same lazy fill as disLikeCount, but for the overall like count in mSpeLikeCount.
     */
    val likeCount: Long
        get() {
            if (mSpeLikeCount == MSPE_INIT_VALUE) {
                mSpeLikeCount = MSPE_DEFAULT_VALUE
                this.counters?.let {
                    val item =
                        this.counters!!.get(CONVERSATION)
                    item?.let { mSpeLikeCount = item.likeCount }
                }
            }
            return mSpeLikeCount
        }

    /**
     * Takes likeCount from the CONVERSATION_FOR_UNKNOWN entry; the male and female getters below
     * differ only in key and target field.
     */
    val likeCountUnknow: Long
        get() {
            if (mSpeLikeUnknowCount == MSPE_INIT_VALUE) {
                mSpeLikeUnknowCount = MSPE_DEFAULT_VALUE
                this.counters?.let {
                    val item =
                        this.counters!!.get(CONVERSATION_FOR_UNKNOWN)
                    item?.let { mSpeLikeUnknowCount = item.likeCount }
                }
            }
            return mSpeLikeUnknowCount
        }

    val likeCountMale: Long
        get() {
            if (mSpeLikeMaleCount == MSPE_INIT_VALUE) {
                mSpeLikeMaleCount = MSPE_DEFAULT_VALUE
                this.counters?.let {
                    val item =
                        this.counters!!.get(CONVERSATION_FOR_MALE)
                    item?.let { mSpeLikeMaleCount = item.likeCount }
                }
            }
            return mSpeLikeMaleCount
        }

    val likeCountFemale: Long
        get() {
            if (mSpeLikeFemaleCount == MSPE_INIT_VALUE) {
                mSpeLikeFemaleCount = MSPE_DEFAULT_VALUE
                this.counters?.let {
                    val item =
                        this.counters!!.get(CONVERSATION_FOR_FEMALE)
                    item?.let { mSpeLikeFemaleCount = item.likeCount }
                }
            }
            return mSpeLikeFemaleCount
        }

    /**
     * The dislike bucket getters mirror the like ones but copy dislikeCount from the same gender
     * entries.
     */
    val dislikeCountUnknow: Long
        get() {
            if (mSpeDislikeUnknowCount == MSPE_INIT_VALUE) {
                mSpeDislikeUnknowCount = MSPE_DEFAULT_VALUE
                this.counters?.let {
                    val item =
                        this.counters!!.get(CONVERSATION_FOR_UNKNOWN)
                    item?.let { mSpeDislikeUnknowCount = item.dislikeCount }
                }
            }
            return mSpeDislikeUnknowCount
        }

    val dislikeCountMale: Long
        get() {
            if (mSpeDislikeMaleCount == MSPE_INIT_VALUE) {
                mSpeDislikeMaleCount = MSPE_DEFAULT_VALUE
                this.counters?.let {
                    val item =
                        this.counters!!.get(CONVERSATION_FOR_MALE)
                    item?.let { mSpeDislikeMaleCount = item.dislikeCount }
                }
            }
            return mSpeDislikeMaleCount
        }

    val dislikeCountFemale: Long
        get() {
            if (mSpeDislikeFemaleCount == MSPE_INIT_VALUE) {
                mSpeDislikeFemaleCount = MSPE_DEFAULT_VALUE
                this.counters?.let {
                    val item =
                        this.counters!!.get(CONVERSATION_FOR_FEMALE)
                    item?.let { mSpeDislikeFemaleCount = item.dislikeCount }
                }
            }
            return mSpeDislikeFemaleCount
        }

    var rankingInfo: RankingInfo? = null

    /**
     * The adapter reads this value to choose a layout; it is a plain field and is not derived from
     * any other state.
     */
    override var itemType: Int = 0

    /**
     * Returns the K2Info.toString text, or null when no k2Info object was parsed.
     */
    fun getK2Info(): String? {
        k2InfoObject?.let {
            return k2InfoObject.toString()
        }
        return null
    }

    /**
     * 根据messageId获取消息正文
     * @param messageId 消息ID
     */
    fun getMessageBodyByMessageId(messageId: Long): String? {
        // Linear scan in list order. It returns the body of the first message whose id matches,
        // which can itself be null. It returns null when messages is null or no id matches.
        messages?.run {
            this@ConversationModel.messages!!.forEach {
                if (messageId == it.id) {
                    return it.body
                }
            }
        }
        return null
    }

    /**
     * 获取一条消息的说话人
     * @param messageModel 消息实体
     */
    fun getSpeakerByMessage(messageModel: MessageModel?): SpeakerModel? {
        // Returns null for a null message or a missing or empty speaker list; otherwise it returns
        // the first speaker whose id equals the message's idSpeaker.
        if (null != messageModel && null != this.speakers && !this.speakers!!.isEmpty()) {
            this.speakers!!.forEach {
                if (messageModel.idSpeaker == it.id) {
                    return it
                }
            }
        }
        return null
    }

    /**
     * 获取当前聊天是否存在改写建议
     */
    fun isConverationExsitRewrite(): Boolean {
        // Checks only each message's own topRewrites list; the conversation-level topRewrites
        // field is not consulted.
        messages?.run {
            if (!this@ConversationModel.messages!!.isEmpty()) {
                this@ConversationModel.messages!!.forEach {
                    if (it.topRewrites != null && !it.topRewrites!!.isEmpty()) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * 将性别转化后的数值更新差评数量
     */
    fun updateDislikeCount(isCallAdd: Boolean) {
        // The gender codes map as 0 to unknown, 1 to female and 2 to male. Any other code changes
        // no bucket, but the total below still moves. A null current user counts as unknown.
        val userModel = UserDeviceInfo.getCurrentUser()
        if (userModel != null) {
            when (userModel.gender.toInt()) {
                0 -> {
                    // Assigning from the getter first forces the lazy load, so the step applies to
                    // the server count. For example, if the cache is -1 and the UNKNOWN entry
                    // holds 5, the result is 5 + 1 = 6. Adding straight to the sentinel would give
                    // 0 instead.
                    mSpeDislikeUnknowCount = dislikeCountUnknow
                    mSpeDislikeUnknowCount += if (isCallAdd) 1 else -1
                }
                1 -> {
                    // The female bucket is loaded through its getter before stepping, for the same
                    // reason as the unknown bucket above.
                    mSpeDislikeFemaleCount = dislikeCountFemale
                    mSpeDislikeFemaleCount += if (isCallAdd) 1 else -1
                }
                2 -> {
                    mSpeDislikeMaleCount = dislikeCountMale
                    mSpeDislikeMaleCount += if (isCallAdd) 1 else -1
                }
            }
        } else {
            mSpeDislikeUnknowCount = dislikeCountUnknow
            mSpeDislikeUnknowCount += if (isCallAdd) 1 else -1
        }
        // Same rule as the like total: read through disLikeCount so that MSPE_INIT_VALUE is first
        // replaced by the loaded count.
        mSpeDislikeCount = disLikeCount + if (isCallAdd) 1 else -1
    }

    /**
     * 将性别转化后的数值更新点赞数量
     */
    fun updateLikeCount(isCallAdd: Boolean) {
        val userModel = UserDeviceInfo.getCurrentUser()
        if (userModel != null) {
            // Same gender dispatch and load-before-step order as updateDislikeCount, applied to
            // the like caches.
            when (userModel.gender.toInt()) {
                0 -> {
                    // Loading through likeCountUnknow first means that an unloaded -1 plus a
                    // decrement gives the server count minus one, not -2.
                    mSpeLikeUnknowCount = likeCountUnknow
                    mSpeLikeUnknowCount += if (isCallAdd) 1 else -1
                }
                1 -> {
                    mSpeLikeFemaleCount = likeCountFemale
                    mSpeLikeFemaleCount += if (isCallAdd) 1 else -1
                }
                2 -> {
                    mSpeLikeMaleCount = likeCountMale
                    mSpeLikeMaleCount += if (isCallAdd) 1 else -1
                }
            }
        } else {
            mSpeLikeUnknowCount = likeCountUnknow
            mSpeLikeUnknowCount += if (isCallAdd) 1 else -1
        }
        // The total steps from its current value, read through likeCount so that
        // MSPE_INIT_VALUE is first replaced by the loaded count.
        mSpeLikeCount = likeCount + if (isCallAdd) 1 else -1
    }

    /**
     * Ranking data stored on the conversation through rankingInfo; every constructor argument has
     * a default, so it can be built empty.
     */
    data class RankingInfo constructor(
        var rankingConfigBean: RankingConfigBean? = null,
        var rankPosition: Int = 0,
        var rankBonusImg: String? = null,
        var rankBonus: Int = 0,
        var isHistory: Boolean = false
    ) : BaseModel()

    /**
     * Result fields from the k2 evaluation, parsed from the k2Info JSON key. getK2Info exposes
     * them only as the string built by toString.
     */
    data class K2Info constructor(
        var code: String?,
        var codeDetail: String?,
        var traceId: String?
    ) : BaseModel() {
        /**
         * Builds a JSON-shaped object by string templates. Each value is inserted as it is inside
         * quotes, so a null field appears as the quoted text null, and quotes inside a value are
         * not escaped.
         */
        override fun toString(): String {
            return "{" +
                    "\"code\":\"$code\"" +
                    ",\"codeDetail\":\"$codeDetail\"" +
                    ",\"traceId\":\"$traceId\"" +
                    '}'
        }
    }
}
