/*
 * Holds one conversation as parsed from JSON through Gson's SerializedName keys, and also serves
 * as a multi-type list item. Like, dislike and rewrite totals, and like and dislike counts by
 * gender, are read lazily from the counters map under fixed keys and cached in mutable fields,
 * where -1 means not yet read. The update methods change those caches by one after the current
 * user reacts, picking the gender bucket from the user that UserManager reports. Lookup helpers
 * search the messages and speakers lists by id, and the companion holds the status, counter-key
 * and display constants these fields use.
 */
package com.renvozo.manhattan.kt.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.renvozo.manhattan.repository.model.CommentModel
import com.renvozo.manhattan.repository.model.CounterModel
import com.renvozo.manhattan.repository.model.MessageModel
import com.renvozo.manhattan.repository.model.ScreenshotModel
import com.renvozo.manhattan.repository.model.SpeakerModel
import com.renvozo.manhattan.repository.model.base.BaseModel

import base.core.account.user.login.UserManager

class ConversationModel : BaseModel(), MultiItemEntity {
    @SerializedName("id")
    var id = 0L

    @SerializedName("messages")
    var messages: List<MessageModel>? = null

    @SerializedName("createTime")
    var createTime: Long? = null

    @SerializedName("createUid")
    var createUid = 0L

    @SerializedName("name")
    var name: String? = null

    @SerializedName("topicNames")
    var topicNames: List<String>? = null

    @SerializedName("speakers")
    var speakers: List<SpeakerModel>? = null

    @SerializedName("topComments")
    var topComments: List<CommentModel>? = null

    @SerializedName("topRewrites")
    var topRewrites: List<RewriteModel>? = null

    @SerializedName("summary")
    var summary: String? = null

    /**
     * Nullable, so a missing key stays null rather than falling back to OCR_STATUS_DEFAULT.
     */
    @SerializedName("ocrStatus")
    var ocrStatus: Int? = null

    /**
     * Defaults to 0, which equals STATUS_NORMAL in the companion, when the JSON has no status key.
     */
    @SerializedName("status")
    var status = 0

    /**
     * Only the CONVERSATION, CONVERSATION_FOR_MALE, CONVERSATION_FOR_FEMALE and
     * CONVERSATION_FOR_UNKNOWN entries are read here, and each is read only once. Replacing this
     * map after a count has been read does not change that count.
     */
    @SerializedName("counters")
    var counters: Map<String, CounterModel>? = null

    @SerializedName("isLike")
    var isLike: Boolean = false

    @SerializedName("commentCount")
    var commentCount = 0L

    @SerializedName("originalScreenshots")
    var originalScreenshots: List<ScreenshotModel>? = null

    @SerializedName("publisher")
    var publisher: UserModel? = null

    @SerializedName("k2Str")
    var k2Str: String? = null

    @SerializedName("behaviorDto")
    var behaviorDto: BehaviorModel? = null

    // 计数缓存，-1 表示尚未从 counters 读取
    var mSpeLikeCount = -1L
    var mSpeLikeFemaleCount = -1L
    var mSpeLikeMaleCount = -1L
    var mSpeLikeUnknowCount = -1L
    var mSpeDislikeCount = -1L
    var mSpeDislikeFemaleCount = -1L
    var mSpeDislikeMaleCount = -1L
    var mSpeDislikeUnknowCount = -1L

    // 临时变量，标记是否为本地生成
    var isLocalGenerate = false

    // 临时变量，用于控制是否展示关闭图标
    var hideCloseIcon = false

    /**
     * Reads the CONVERSATION entry on first access and caches it in mSpeLikeCount. If counters or
     * that entry is missing, 0 is cached, so later reads never look again. After updateLikeCount,
     * this returns the adjusted value rather than the server one.
     */
    val likeCount: Long
        get() {
            if (mSpeLikeCount == -1L) {
                mSpeLikeCount = 0
                if (counters != null) {
                    val model: CounterModel? = counters?.get("CONVERSATION")
                    if (model != null) {
                        mSpeLikeCount = model.likeCount
                    }
                }
            }
            return mSpeLikeCount
        }
    /**
     * Same lazy read as likeCount, but it uses the dislike count of the CONVERSATION entry and the
     * mSpeDislikeCount cache.
     */
    val disLikeCount: Long
        get() {
            if (mSpeDislikeCount == -1L) {
                mSpeDislikeCount = 0
                if (counters != null) {
                    val model: CounterModel? = counters?.get("CONVERSATION")
                    if (model != null) {
                        mSpeDislikeCount = model.dislikeCount
                    }
                }
            }
            return mSpeDislikeCount
        }
    /**
     * Backed by its own field instead of an mSpe cache, and a setter call replaces the value.
     * Setting it back to -1 makes the next read load rewriteCount from the CONVERSATION entry
     * again. Example: with 7 in that entry the first read returns 7, and after setting 3 reads
     * return 3.
     */
    var rewriteCount = -1L
        get() {
            if (field == -1L) {
                field = 0
                if (counters != null) {
                    val model: CounterModel? = counters?.get("CONVERSATION")
                    if (model != null) {
                        field = model.rewriteCount
                    }
                }
            }
            return field
        }

    /**
     * Changes the cached like counts by one after the current user likes or unlikes. The gender
     * count builds on its cached value, which is read from counters on first use. So with a male
     * likeCount of 10, two calls with isAdd=true leave the male count at 12.
     */
    fun updateLikeCount(isAdd: Boolean) {
        // A null user counts toward the unknown bucket, the same as gender 0.
        val user: UserModel? = UserManager.instance.getCurrentUser()
        if (user == null) {
            // Reading through the getter fills the cache from counters first, so the step is
            // applied to the server count and not to the -1 marker.
            val count = likeCountUnknow
            mSpeLikeUnknowCount = count
            mSpeLikeUnknowCount = if (isAdd) count + 1 else count - 1
        } else when (user.gender.toInt()) {
            0 -> run {
                val count = likeCountUnknow
                mSpeLikeUnknowCount = count
                mSpeLikeUnknowCount = if (isAdd) count + 1 else count - 1
            }
            2 -> {
                val countMale = likeCountMale
                mSpeLikeMaleCount = countMale
                mSpeLikeMaleCount = if (isAdd) countMale + 1 else countMale - 1
            }
            1 -> {
                val countFemale = likeCountFemale
                mSpeLikeFemaleCount = countFemale
                mSpeLikeFemaleCount = if (isAdd) countFemale + 1 else countFemale - 1
            }
            else -> {}
        }
        // The total builds on its own cached value, so each call moves it one step further than
        // the last. If likeCount has not been read yet, it is read from counters first.
        mSpeLikeCount = if (isAdd) likeCount + 1 else likeCount - 1
    }

    /**
     * Mirrors updateLikeCount for dislikes, using the same gender buckets. Example: for a female
     * user with dislikeCountFemale at 3 and a CONVERSATION dislike count of 5 not yet read,
     * isAdd=false leaves the female count at 2 and the total at 4.
     */
    fun updateDislikeCount(isAdd: Boolean) {
        val user: UserModel? = UserManager.instance.getCurrentUser()
        if (user == null) {
            val count = dislikeCountUnknow
            mSpeDislikeUnknowCount = count
            mSpeDislikeUnknowCount = if (isAdd) count + 1 else count - 1
        } else when (user.gender.toInt()) {
            0 -> run {
                val count = dislikeCountUnknow
                mSpeDislikeUnknowCount = count
                mSpeDislikeUnknowCount = if (isAdd) count + 1 else count - 1
            }
            2 -> {
                val countMale = dislikeCountMale
                mSpeDislikeMaleCount = countMale
                mSpeDislikeMaleCount = if (isAdd) countMale + 1 else countMale - 1
            }
            1 -> {
                val countFemale = dislikeCountFemale
                mSpeDislikeFemaleCount = countFemale
                mSpeDislikeFemaleCount = if (isAdd) countFemale + 1 else countFemale - 1
            }
            else -> {}
        }
        mSpeDislikeCount = if (isAdd) disLikeCount + 1 else disLikeCount - 1
    }

    /** 按性别统计的喜欢数量 */
    val likeCountUnknow: Long
        get() {
            // The gender getters share one pattern: -1 triggers a single read of the gender entry,
            // and the result stays cached, or 0 when the entry is absent. This bucket reads
            // CONVERSATION_FOR_UNKNOWN.
            if (mSpeLikeUnknowCount == -1L) {
                mSpeLikeUnknowCount = 0
                if (counters != null) {
                    val model: CounterModel? = counters?.get("CONVERSATION_FOR_UNKNOWN")
                    if (model != null) {
                        mSpeLikeUnknowCount = model.likeCount
                    }
                }
            }
            return mSpeLikeUnknowCount
        }
    /**
     * Reads CONVERSATION_FOR_MALE, the bucket that updateLikeCount moves for gender 2.
     */
    val likeCountMale: Long
        get() {
            if (mSpeLikeMaleCount == -1L) {
                mSpeLikeMaleCount = 0
                if (counters != null) {
                    val model: CounterModel? = counters?.get("CONVERSATION_FOR_MALE")
                    if (model != null) {
                        mSpeLikeMaleCount = model.likeCount
                    }
                }
            }
            return mSpeLikeMaleCount
        }
    /**
     * Reads CONVERSATION_FOR_FEMALE, the bucket that updateLikeCount moves for gender 1.
     */
    val likeCountFemale: Long
        get() {
            if (mSpeLikeFemaleCount == -1L) {
                mSpeLikeFemaleCount = 0
                if (counters != null) {
                    val model: CounterModel? = counters?.get("CONVERSATION_FOR_FEMALE")
                    if (model != null) {
                        mSpeLikeFemaleCount = model.likeCount
                    }
                }
            }
            return mSpeLikeFemaleCount
        }

    /** 按性别统计的不喜欢数量 */
    val dislikeCountUnknow: Long
        get() {
            // Same entries as the like getters but their dislikeCount, each with its own cache, so
            // like and dislike buckets load independently.
            if (mSpeDislikeUnknowCount == -1L) {
                mSpeDislikeUnknowCount = 0
                if (counters != null) {
                    val model: CounterModel? = counters?.get("CONVERSATION_FOR_UNKNOWN")
                    if (model != null) {
                        mSpeDislikeUnknowCount = model.dislikeCount
                    }
                }
            }
            return mSpeDislikeUnknowCount
        }
    val dislikeCountMale: Long
        get() {
            if (mSpeDislikeMaleCount == -1L) {
                mSpeDislikeMaleCount = 0
                if (counters != null) {
                    val model: CounterModel? = counters?.get("CONVERSATION_FOR_MALE")
                    if (model != null) {
                        mSpeDislikeMaleCount = model.dislikeCount
                    }
                }
            }
            return mSpeDislikeMaleCount
        }
    val dislikeCountFemale: Long
        get() {
            if (mSpeDislikeFemaleCount == -1L) {
                mSpeDislikeFemaleCount = 0
                if (counters != null) {
                    val model: CounterModel? = counters?.get("CONVERSATION_FOR_FEMALE")
                    if (model != null) {
                        mSpeDislikeFemaleCount = model.dislikeCount
                    }
                }
            }
            return mSpeDislikeFemaleCount
        }

    // 根据消息id获取消息的文本内容
    fun getMessageBodyByMessageId(messageId: Long): String? {
        var body: String? = null
        // Returns null when messages is null, when no message has the id, or when the matching
        // message's body is null. If ids repeat, only the first match is used.
        val messageModels = messages ?: return null
        for (messageModel in messageModels) {
            if (messageId == messageModel.id) {
                body = messageModel.body
                break
            }
        }
        return body
    }

    // 根据消息单元获取说话人的信息
    fun getSpeakerByMessage(message: MessageModel?): SpeakerModel? {
        var speakerModel: SpeakerModel? = null
        // A null message, null or empty speakers, or no speaker whose id equals the message's
        // idSpeaker all give null. The first matching speaker wins.
        if (message != null && speakers != null && !speakers!!.isEmpty()) {
            for (sp in speakers!!) {
                if (message.idSpeaker == sp.id) {
                    speakerModel = sp
                    break
                }
            }
        }
        return speakerModel
    }

    // 是否存在改写
    fun isConverationExsitRewrite(): Boolean {
        var existRewrite = false
        // Looks only at each message's topRewrites; the conversation's own topRewrites and
        // rewriteCount are not consulted. The result becomes true as soon as one message has a
        // non-empty list.
        if (messages != null && !messages!!.isEmpty()) {
            for (msg in messages!!) {
                if (msg.topRewrites != null && !msg.topRewrites!!.isEmpty()) {
                    existRewrite = true
                    break
                }
            }
        }
        return existRewrite
    }

    /**
     * The view type that MultiItemEntity exposes to the list adapter; it stays 0 unless the code
     * building the list sets it.
     */
    override var itemType = 0

    var rankingInfo: RankingInfo? = null
    var isRefreshFooter = false
    var useRandomAvatar = false

    /**
     * All properties are mutable and have defaults, so an instance can be created empty and filled
     * in afterwards.
     */
    data class RankingInfo(
        var rankingConfigBean: RankingConfigBean? = null,
        var rankPosition: Int = 0,
        var rankBonusImg: String? = null,
        var rankBonus: Int = 0,
        var isHistory: Boolean = false
    ) : BaseModel()

    companion object {
        /**
         * Values for the status field; 0 is also that field's default.
         */
        const val STATUS_NORMAL = 0
        const val STATUS_UNAPPROVED = 1
        const val STATUS_USER_DELETED = 2
        const val STATUS_OPERATOR_DELETED = 3
        const val STATUS_SELF_VISIBLE = 4
        /**
         * These strings are the keys the count getters look up in counters. The getters spell them
         * out as literals instead of using these constants, so renaming a key means changing both
         * places.
         */
        const val CONVERSATION = "CONVERSATION"
        const val CONVERSATION_FOR_MALE = "CONVERSATION_FOR_MALE"
        const val CONVERSATION_FOR_FEMALE = "CONVERSATION_FOR_FEMALE"
        const val CONVERSATION_FOR_UNKNOWN = "CONVERSATION_FOR_UNKNOWN"
        const val FEEDBACK = 1

        // ocr 文字图片展示状态
        const val OCR_STATUS_DEFAULT = 0
        const val OCR_STATUS_IMG_FIRST = 1
        const val OCR_STATUS_HIDE_IMG = 2

        /**
         * These match the -1 unread marker and the 0 fallback that the count getters use.
         */
        const val MSPE_INIT_VALUE = -1L
        const val MSPE_DEFAULT_VALUE = 0L

        const val RANK_RULE = 2

        const val ZITIAO_FEED = 0
    }
}
