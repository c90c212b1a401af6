/*
 * Declares the app's HTTP endpoints as Retrofit suspend methods; Retrofit builds each call from
 * the annotations and resolves the relative path against the client's base URL. @Query values go
 * into the URL, and Retrofit drops any whose value is null. @FormUrlEncoded methods send their
 * @Field values as a form body, and @Body values are serialized by the client's converter. Each
 * method returns the body type directly, so it must run in a coroutine, and a non-2xx status
 * surfaces as an HttpException, not as a BaseResponse. Paged reads pair a count with a nullable
 * cursor.
 */
package app.base.core.network.api

import com.renvozo.manhattan.libcore.base.data.BaseResponse
import com.renvozo.manhattan.libcore.base.data.GeneralListBean
import com.renvozo.manhattan.libcore.base.data.GeneralValueBean
import com.renvozo.manhattan.model.bean.BannerBean
import com.renvozo.manhattan.model.bean.BonusBean
import com.renvozo.manhattan.model.bean.ChannelBean
import com.renvozo.manhattan.model.bean.CommentBean
import com.renvozo.manhattan.model.bean.CommentSubBean
import com.renvozo.manhattan.model.bean.HotWordsBean
import com.renvozo.manhattan.model.bean.ConfigBean
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.model.bean.EmojiBean
import com.renvozo.manhattan.model.bean.InviteUserInfoBean
import com.renvozo.manhattan.model.bean.MusicBean
import com.renvozo.manhattan.model.bean.MusicCategoryBean
import com.renvozo.manhattan.model.bean.NotificationCommentsBean
import com.renvozo.manhattan.model.bean.NotificationCountBean
import com.renvozo.manhattan.model.bean.NotificationLikesBean
import com.renvozo.manhattan.model.bean.NotificationMarksBean
import com.renvozo.manhattan.model.bean.RankingConfigBean
import com.renvozo.manhattan.model.bean.ScreenshotBean
import com.renvozo.manhattan.model.bean.SpeakerBean
import com.renvozo.manhattan.model.bean.TopicBean
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.model.bean.UserCoversBean
import com.renvozo.manhattan.model.bean.VirtualSpeakerBean
import com.renvozo.manhattan.model.bean.ZitiaoDeleteBean
import com.renvozo.manhattan.model.params.PostCommentParams
import com.renvozo.manhattan.model.params.PostCommentReplyParams
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The manhattan app API (base URL from ServerEnv, paths under "v1/"): stories ("conversations"),
 * comments, likes, follows, feeds, billboard, search, music, emoji, invitations and
 * notifications. Every answer is the BaseResponse wrapper; lists are GeneralListBean pages.
 */
interface BillboardApi {

    // ---- banners, config, channels, topics

    @GET("v1/banner/all")
    suspend fun getAllBanners(): BaseResponse<List<BannerBean>>

    /**
     * With a null id, Retrofit sends the request with no id parameter at all.
     */
    @GET("v1/banner/list")
    suspend fun getBannerList(@Query("id") id: String?): BaseResponse<GeneralListBean<ConversationBean>>

    @GET("v1/config")
    suspend fun getConfig(): BaseResponse<ConfigBean>

    /**
     * Hot channels come as a plain list with no cursor or count, unlike the channel feed below.
     */
    @GET("v1/channel/hot")
    suspend fun getHotChannel(): BaseResponse<List<ChannelBean>>

    /**
     * Gson reads the data as a JSON object whose members are channel arrays, each keyed by its
     * member name.
     */
    @GET("v1/channel/guess")
    suspend fun getGuessLikeChannel(): BaseResponse<Map<String, List<ChannelBean>>>

    /**
     * channel_ids is a single string, so a caller wanting several channels joins their ids before
     * the call; a null cursor leaves count as the only paging parameter.
     */
    @GET("v1/channel/conversation")
    suspend fun getChannelByTag(@Query("channel_ids") channelIds: String, @Query("cursor") cursor: String?,
                                @Query("count") count: Int): BaseResponse<GeneralListBean<ConversationBean>>

    /**
     * The topic name is sent as given, and Retrofit URL-encodes it, so names with spaces or
     * non-ASCII characters need no escaping by the caller.
     */
    @GET("v1/topic/info")
    suspend fun getTopicInfo(@Query("topic_name") topicName: String): BaseResponse<TopicBean>

    @GET("v1/topic/conversation")
    suspend fun getTopicConversation(@Query("topic_name") topicName: String, @Query("cursor") cursor: String?,
                                     @Query("count") count: Int): BaseResponse<GeneralListBean<ConversationBean>>

    /**
     * Declared as MutableList, so callers can reorder or trim the returned topics in place.
     */
    @GET("v1/topic/top")
    suspend fun getTopicTopN(): BaseResponse<MutableList<TopicBean>>

    /**
     * The cursor comes first here; Retrofit names each query parameter, so the argument order
     * matters only to Kotlin callers.
     */
    @GET("v1/recommend/hot")
    suspend fun getRecommendHot(@Query("cursor") cursor: String?, @Query("count") count: Int): BaseResponse<GeneralListBean<ConversationBean>>

    @GET("v1/recommend/friend")
    suspend fun getFriendTimeline(@Query("cursor") cursor: String?, @Query("count") count: Int): BaseResponse<GeneralListBean<ConversationBean>>

    // ---- billboard and bonus

    @GET("v1/billboard/config")
    suspend fun getBillboardConfig(@Query("date") date: Long?): BaseResponse<RankingConfigBean>

    /**
     * Among the billboard lists, only this one takes a date, like getBillboardConfig; a null date
     * is left out of the query.
     */
    @GET("v1/billboard/list")
    suspend fun getBillboardList(@Query("count") count: Int, @Query("cursor") cursor: String?,
                                 @Query("date") date: Long?): BaseResponse<GeneralListBean<ConversationBean>>

    /**
     * The latest, monthly, recent and weekly boards share one shape, count then cursor over
     * ConversationBean pages; only the path picks the board.
     */
    @GET("v1/billboard/latest")
    suspend fun getBillboardListLatest(@Query("count") count: Int, @Query("cursor") cursor: String?): BaseResponse<GeneralListBean<ConversationBean>>

    @GET("v1/billboard/monthly")
    suspend fun getBillboardMonthly(@Query("count") count: Int, @Query("cursor") cursor: String?): BaseResponse<GeneralListBean<ConversationBean>>

    @GET("v1/billboard/recent")
    suspend fun getBillboardRecentUpdate(@Query("count") count: Int, @Query("cursor") cursor: String?): BaseResponse<GeneralListBean<ConversationBean>>

    @GET("v1/billboard/weekly")
    suspend fun getBillboardWeekly(@Query("count") count: Int, @Query("cursor") cursor: String?): BaseResponse<GeneralListBean<ConversationBean>>

    /**
     * Bonus entries page as BonusBean, while getBonusWorksList pages ConversationBean from the
     * bonus works path.
     */
    @GET("v1/bonus/list")
    suspend fun getBonusList(@Query("cursor") cursor: String?, @Query("count") count: Int): BaseResponse<GeneralListBean<BonusBean>>

    /**
     * Takes no parameters; the total comes wrapped in a GeneralValueBean.
     */
    @GET("v1/bonus/total")
    suspend fun getBonusTotal(): BaseResponse<GeneralValueBean>

    @GET("v1/bonus/works")
    suspend fun getBonusWorksList(@Query("cursor") cursor: String?, @Query("count") count: Int): BaseResponse<GeneralListBean<ConversationBean>>

    // ---- emoji

    @GET("v1/emoji/category")
    suspend fun requestEmojiCategory(): BaseResponse<List<String>>

    /**
     * The whole EmojiBean goes out as the JSON body through the converter, and an EmojiBean comes
     * back.
     */
    @POST("v1/emoji/insert")
    suspend fun insertEmoji(@Body emojiBean: EmojiBean): BaseResponse<EmojiBean>

    /**
     * Emoji searches take count as a Long, where most lists here use an Int; Retrofit writes
     * either as a plain decimal.
     */
    @GET("v1/emoji/category/search")
    suspend fun searchEmojiByCategory(@Query("category") category: String, @Query("count") count: Long,
                                      @Query("cursor") cursor: String?): BaseResponse<GeneralListBean<EmojiBean>>

    /**
     * Same count and cursor paging as the category search, keyed by free text instead of a
     * category.
     */
    @GET("v1/emoji/keyword/search")
    suspend fun searchEmojiByKeyword(@Query("keyword") keyword: String, @Query("count") count: Long,
                                     @Query("cursor") cursor: String?): BaseResponse<GeneralListBean<EmojiBean>>

    /**
     * Form-encoded, so the id travels in the request body as a field, not in the URL.
     */
    @FormUrlEncoded
    @POST("v1/emoji/use")
    suspend fun useEmoji(@Field("id") id: Long): BaseResponse<GeneralValueBean>

    // ---- friendship

    @FormUrlEncoded
    @POST("v1/friendship/follow")
    suspend fun follow(@Field("followed_uid") followedUid: Long): BaseResponse<GeneralValueBean>

    /**
     * The form field is unfollowed_uid, not follow's followed_uid, so the two calls differ in more
     * than their path.
     */
    @FormUrlEncoded
    @POST("v1/friendship/unfollow")
    suspend fun unfollow(@Field("unfollowed_uid") unfollowedUid: Long): BaseResponse<GeneralValueBean>

    /**
     * visit_uid picks whose follow list is read; followList below sends an identical request.
     */
    @GET("v1/friendship/follow/list")
    suspend fun getFollowList(@Query("visit_uid") visitUid: Long, @Query("count") count: Int,
                              @Query("cursor") cursor: String?): BaseResponse<GeneralListBean<UserBean>>

    /**
     * Same shape as getFollowList on the fans path; fansList below builds the same request.
     */
    @GET("v1/friendship/fans/list")
    suspend fun getFansList(@Query("visit_uid") visitUid: Long, @Query("count") count: Int,
                            @Query("cursor") cursor: String?): BaseResponse<GeneralListBean<UserBean>>

    /**
     * Same path, query names and argument order as getFollowList.
     */
    @GET("v1/friendship/follow/list")
    suspend fun followList(@Query("visit_uid") visitUid: Long, @Query("count") count: Int,
                           @Query("cursor") cursor: String?): BaseResponse<GeneralListBean<UserBean>>

    @GET("v1/friendship/fans/list")
    suspend fun fansList(@Query("visit_uid") visitUid: Long, @Query("count") count: Int,
                         @Query("cursor") cursor: String?): BaseResponse<GeneralListBean<UserBean>>

    // ---- invitation

    @FormUrlEncoded
    @POST("v1/invite/add")
    suspend fun addInviteUser(@Field("invite_uid") inviteUid: String): BaseResponse<GeneralValueBean>

    /**
     * A GET with no parameters; the answer is a GeneralValueBean.
     */
    @GET("v1/invite/code")
    suspend fun invite(): BaseResponse<GeneralValueBean>

    /**
     * The uid is a String here, while the user and friendship calls take Long ids; it goes out as
     * the text given.
     */
    @GET("v1/invite/info")
    suspend fun getUserInviteInfo(@Query("uid") uid: String): BaseResponse<InviteUserInfoBean>

    /**
     * A form-encoded POST carrying the code as its only field.
     */
    @FormUrlEncoded
    @POST("v1/invite/validate")
    suspend fun validate(@Field("code") code: String): BaseResponse<GeneralValueBean>

    // ---- music

    @GET("v1/music/list")
    suspend fun getMusicList(@Query("cid") cid: Long?, @Query("count") count: Int,
                             @Query("cursor") cursor: String?): BaseResponse<GeneralListBean<MusicBean>>

    /**
     * with_url is an Int flag rather than a Boolean, so it goes out as a number; mid is a String.
     */
    @GET("v1/music/detail")
    suspend fun getMusicDetail(@Query("mid") mid: String, @Query("with_url") withUrl: Int): BaseResponse<MusicBean>

    /**
     * Name search shares getMusicList's count and cursor paging and the same with_url flag.
     */
    @GET("v1/music/search")
    suspend fun searchMusic(@Query("name") name: String, @Query("with_url") withUrl: Int, @Query("count") count: Int,
                            @Query("cursor") cursor: String?): BaseResponse<GeneralListBean<MusicBean>>

    /**
     * Categories come as a plain list with no paging.
     */
    @GET("v1/music/category")
    suspend fun getCategories(): BaseResponse<List<MusicCategoryBean>>

    // ---- search

    @GET("v1/search/associate")
    suspend fun associate(@Query("word") word: String): BaseResponse<List<String>>

    /**
     * Takes no input; the hint arrives in a GeneralValueBean.
     */
    @GET("v1/search/hint")
    suspend fun getSearchHint(): BaseResponse<GeneralValueBean>

    /**
     * sort is nullable and dropped from the URL when null; count is a Long, as in the other search
     * calls.
     */
    @GET("v1/search/conversation")
    suspend fun searchConversation(@Query("word") word: String, @Query("sort") sort: String?, @Query("count") count: Long,
                                   @Query("cursor") cursor: String?): BaseResponse<GeneralListBean<ConversationBean>>

    /**
     * Takes one word and returns plain strings, the same shape as associate; only the path
     * differs.
     */
    @GET("v1/search/relate")
    suspend fun relate(@Query("word") word: String): BaseResponse<List<String>>

    @GET("v1/search/top/words")
    suspend fun topNWords(): BaseResponse<List<HotWordsBean>>

    /**
     * word is nullable here, so a null word leaves it out of the URL, while searchConversation
     * requires one.
     */
    @GET("v1/search/topic")
    suspend fun searchTopic(@Query("word") word: String?, @Query("count") count: Long,
                            @Query("cursor") cursor: String?): BaseResponse<GeneralListBean<TopicBean>>

    /**
     * Same nullable word, Long count and cursor as searchTopic, paging UserBean.
     */
    @GET("v1/search/user")
    suspend fun searchUser(@Query("word") word: String?, @Query("count") count: Long,
                           @Query("cursor") cursor: String?): BaseResponse<GeneralListBean<UserBean>>

    // ---- users

    @GET("v1/user/show")
    suspend fun getUser(@Query("visit_uid") visitUid: Long, @Query("with_counters") withCounters: Boolean,
                        @Query("with_friendship") withFriendship: Boolean): BaseResponse<UserBean>

    /**
     * The answer is a GeneralListBean, but the method takes no cursor or count, so no further page
     * can be asked for through it.
     */
    @GET("v1/user/champions")
    suspend fun getUserChampions(@Query("visit_uid") visitUid: Long): BaseResponse<GeneralListBean<ConversationBean>>

    /**
     * Marks and likes of the visited user page with count then cursor, like the follow lists.
     */
    @GET("v1/user/marks")
    suspend fun getUserMarks(@Query("visit_uid") visitUid: Long, @Query("count") count: Int,
                             @Query("cursor") cursor: String?): BaseResponse<GeneralListBean<ConversationBean>>

    @GET("v1/user/likes")
    suspend fun getUserLikes(@Query("visit_uid") visitUid: Long, @Query("count") count: Int,
                             @Query("cursor") cursor: String?): BaseResponse<GeneralListBean<ConversationBean>>

    /**
     * Passes no uid, unlike getUser, which names the visited user and asks for counters and
     * friendship flags.
     */
    @GET("v1/user/self")
    suspend fun getUserSelf(): BaseResponse<UserBean>

    /**
     * The whole UserBean is the JSON body, and a UserBean is the answer.
     */
    @POST("v1/user/self/update")
    suspend fun updateUserSelf(@Body bean: UserBean): BaseResponse<UserBean>

    @POST("v1/user/background/set")
    suspend fun setUserBackground(@Body userCoversBean: UserCoversBean): BaseResponse<GeneralValueBean>

    /**
     * Cursor before count here, the reverse of the marks and likes calls; the query names, not the
     * order, decide what the server receives.
     */
    @GET("v1/user/timeline")
    suspend fun userTimeline(@Query("visit_uid") visitUid: Long, @Query("cursor") cursor: String?,
                             @Query("count") count: Int): BaseResponse<GeneralListBean<ConversationBean>>

    // ---- stories, comments, likes

    @GET("v1/conversation/show")
    suspend fun getZitiaoDetail(@Query("create_uid") createUid: Long, @Query("id") id: Long): BaseResponse<ConversationBean?>

    /**
     * The Kotlin parameter conversationId is sent under the form name id.
     */
    @FormUrlEncoded
    @POST("v1/conversation/delete")
    suspend fun deleteZitiao(@Field("id") conversationId: Long): BaseResponse<ZitiaoDeleteBean>

    /**
     * count is a String field, so the caller formats the number itself.
     */
    @FormUrlEncoded
    @POST("v1/conversation/view")
    suspend fun zitiaoViewCountIncrease(@Field("id") conversationId: Long, @Field("count") count: String): BaseResponse<GeneralValueBean>

    /**
     * Both the liked and disliked flags are sent on every call, with gender as a Long.
     */
    @FormUrlEncoded
    @POST("v1/conversation/like")
    suspend fun likeConversation(@Field("create_uid") createUid: Long, @Field("id_conversation") idConversation: Long,
                                 @Field("disliked") disliked: Boolean, @Field("gender") gender: Long,
                                 @Field("liked") liked: Boolean): BaseResponse<GeneralValueBean>

    /**
     * On the dislike path the liked flag comes third and disliked fifth, the reverse of
     * likeConversation, so positional arguments can't simply be copied between the two calls.
     */
    @FormUrlEncoded
    @POST("v1/conversation/dislike")
    suspend fun dislikeConversation(@Field("create_uid") createUid: Long, @Field("id_conversation") idConversation: Long,
                                    @Field("liked") like: Boolean, @Field("gender") gender: Long,
                                    @Field("disliked") disliked: Boolean): BaseResponse<GeneralValueBean>

    /**
     * count_sub_preview is a nullable Int; null leaves it out of the query.
     */
    @GET("v1/comment/list")
    suspend fun getCommentList(@Query("id_conversation") idConversation: Long, @Query("cursor") cursor: String?,
                               @Query("count") count: Int, @Query("count_sub_preview") countSubPreview: Int?): BaseResponse<GeneralListBean<CommentBean>>

    /**
     * Sub-comments take cursor and count as nullable Longs, unlike the String cursors elsewhere;
     * nulls for both send only id_comment.
     */
    @GET("v1/comment/sub/list")
    suspend fun getCommentSubList(@Query("id_comment") idComment: Long, @Query("cursor") cursor: Long?,
                                  @Query("count") count: Long?): BaseResponse<GeneralListBean<CommentSubBean>>

    @POST("v1/comment/send")
    suspend fun sendComment(@Body comment: PostCommentParams?): BaseResponse<GeneralValueBean>

    /**
     * Same nullable-body rule as sendComment, with the reply's own parameter type.
     */
    @POST("v1/comment/reply")
    suspend fun replyComment(@Body comment: PostCommentReplyParams?): BaseResponse<GeneralValueBean>

    /**
     * Both the story id and the comment id travel as form fields.
     */
    @FormUrlEncoded
    @POST("v1/comment/delete")
    suspend fun deleteComment(@Field("id_conversation") idConversation: Long, @Field("id_comment") idComment: Long): BaseResponse<GeneralValueBean>

    /**
     * A sub-comment is addressed by three ids: the story, the parent comment and the sub-comment.
     */
    @FormUrlEncoded
    @POST("v1/comment/sub/delete")
    suspend fun deleteCommentSub(@Field("id_conversation") idConversation: Long, @Field("id_comment") idComment: Long,
                                 @Field("id_sub_comment") idSubComment: Long): BaseResponse<GeneralValueBean>

    /**
     * Sends both flags, while dislikeComment sends only liked.
     */
    @FormUrlEncoded
    @POST("v1/comment/like")
    suspend fun likeComment(@Field("id_conversation") idConversation: Long, @Field("id_comment") idComment: Long,
                            @Field("disliked") disliked: Boolean, @Field("liked") liked: Boolean): BaseResponse<GeneralValueBean>

    /**
     * Same fields as likeComment plus id_sub_comment; Retrofit writes form fields in parameter
     * order.
     */
    @FormUrlEncoded
    @POST("v1/comment/sub/like")
    suspend fun likeCommentSub(@Field("id_conversation") idConversation: Long, @Field("id_comment") idComment: Long,
                               @Field("id_sub_comment") idSubComment: Long, @Field("disliked") disliked: Boolean,
                               @Field("liked") liked: Boolean): BaseResponse<GeneralValueBean>

    /**
     * Only the liked flag is sent; this call has no disliked field.
     */
    @FormUrlEncoded
    @POST("v1/comment/dislike")
    suspend fun dislikeComment(@Field("id_conversation") idConversation: Long, @Field("id_comment") idComment: Long,
                               @Field("liked") liked: Boolean): BaseResponse<GeneralValueBean>

    // ---- making stories

    @POST("v1/conversation/create")
    suspend fun createConversation(@Body conversation: ConversationBean, @Query("create_uid") createUid: Long,
                                   @Query("id") id: Long): BaseResponse<GeneralValueBean>

    /**
     * Sends only the ConversationBean body, without the create_uid and id query parameters that
     * createConversation adds.
     */
    @POST("v1/conversation/update")
    suspend fun updateConversation(@Body conversation: ConversationBean): BaseResponse<GeneralValueBean>

    /**
     * The screenshots go as one JSON array, and a list of the same type comes back.
     */
    @POST("v1/screenshot/create")
    suspend fun createScreenshot(@Body screenshots: List<ScreenshotBean>): BaseResponse<List<ScreenshotBean>>

    /**
     * Takes only the story id, as a form field.
     */
    @FormUrlEncoded
    @POST("v1/screenshot/delete/all")
    suspend fun deleteAllScreenShot(@Field("id_conversation") idConversation: Long): BaseResponse<GeneralValueBean>

    /**
     * The image URLs go as a JSON string array; the answer is a ConversationBean.
     */
    @POST("v1/ocr")
    suspend fun ocr(@Body urls: List<String>): BaseResponse<ConversationBean>

    /**
     * Mixes a JSON array body with uid as a URL query parameter.
     */
    @POST("v1/ocr/nonchat")
    suspend fun ocrNonChat(@Body pics: List<String>, @Query("uid") uid: Long): BaseResponse<ConversationBean>

    /**
     * left_count is an Int query; the speakers come back as an unpaged list.
     */
    @GET("v1/speaker/random")
    suspend fun getRandomSpeaker(@Query("left_count") leftCount: Int): BaseResponse<List<SpeakerBean>>

    @GET("v1/speaker/virtual")
    suspend fun getVirtualSpeakerList(): BaseResponse<List<VirtualSpeakerBean>>

    // ---- notifications

    @GET("v1/notification/comment")
    suspend fun notificationCommentList(@Query("count") count: Int, @Query("cursor") cursor: String?,
                                        @Query("notified_uid") notifiedUid: Long): BaseResponse<GeneralListBean<NotificationCommentsBean>>

    /**
     * Notification lists take count, cursor, then notified_uid, and each path returns its own bean
     * type.
     */
    @GET("v1/notification/like")
    suspend fun notificationLikeList(@Query("count") count: Int, @Query("cursor") cursor: String?,
                                     @Query("notified_uid") notifiedUid: Long): BaseResponse<GeneralListBean<NotificationLikesBean>>

    @GET("v1/notification/mark")
    suspend fun notificationMarkList(@Query("count") count: Int, @Query("cursor") cursor: String?,
                                     @Query("notified_uid") notifiedUid: Long): BaseResponse<GeneralListBean<NotificationMarksBean>>

    /**
     * Takes no parameters; the unread counts arrive as one NotificationCountBean.
     */
    @GET("v1/notification/unread")
    suspend fun notificationUnreadCount(): BaseResponse<NotificationCountBean>

    // ---- IM and device

    @GET("tencent/get/sig")
    suspend fun getTimSig(@Query("uid") userId: String): BaseResponse<GeneralValueBean>

    @POST
    suspend fun syncGuid(@Url url: String, @Body body: RequestBody): BaseResponse<GeneralValueBean>
}
