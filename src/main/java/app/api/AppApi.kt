/*
 * Declares the Retrofit service that ApiClient builds. Every call is a suspend function, so
 * callers must run it from a coroutine. Endpoints cover teams (create, join by code, edit, exit,
 * fetch, like and dislike), recommendations, activities and their templates, user profiles and
 * pictures, emoticons, an IM signature and a guid sync. Form posts use @FormUrlEncoded with @Field
 * names, object posts send a @Body, and reads pass @Query values. Paged lists take a cursor plus a
 * count and return a CommonListBean inside BaseResponse. The cursor is a String for teams and
 * emoticons but an Int for templates.
 */
package app.api

import com.renvozo.manhattan.libcore.base.data.BaseResponse
import com.renvozo.manhattan.libcore.base.data.CommonListBean
import com.renvozo.groupdating.libcore.base.data.CommonValueBean
import com.renvozo.groupdating.model.bean.EmojiBean
import com.renvozo.groupdating.model.bean.HangoutDTO
import com.renvozo.groupdating.model.bean.HangoutTemplateBean
import com.renvozo.groupdating.model.bean.HangoutTemplateCategoryBean
import com.renvozo.groupdating.model.bean.MatchBalanceRuleBean
import com.renvozo.groupdating.model.bean.MatchResultBean
import com.renvozo.groupdating.model.bean.TeamInfoBean
import com.renvozo.groupdating.model.bean.UserBean
import com.renvozo.groupdating.model.bean.UserParamsBean
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Most methods return a nullable BaseResponse with a nullable payload, so callers check both.
 * exitTeam, editTeam, setBackground, both emoticon searches, insertEmoticon and
 * incrementEmoticonUse declare a non-null BaseResponse instead. Some wire names differ from the
 * Kotlin names, such as exit_uid, visit_uid and follower_team_id, so rename only the Kotlin side.
 * deleteActivity posts its ids as query parameters, not form fields. getTencentSig and
 * getRecommendCount take uid as a String, while the other calls take a Long. likeTeam returns a
 * MatchResultBean and accepts a null followerAid. syncGuid alone skips BaseResponse: it returns a
 * raw JSONObject and sends a BASE_URL header chosen for each call.
 */
interface AppApi{

    /**
     * 根据邀请码，加入战队
     */
    @FormUrlEncoded
    @POST("user/add/team")
    suspend fun addTeamByCode(@Field("code") code: String?, @Field("uid") uid: Long?): BaseResponse<TeamInfoBean?>?

    /**
     * 按照 寻找 与 我相关 来加权的推荐列表
     */
    @GET("recommend/hot/team")
    suspend fun getHotTeams(@Query("uid") uid: Long,
                            @Query("gid") gid: String?,
                            @Query("cursor") cursor: String? ,
                            @Query("count") count: Int
    ): BaseResponse<CommonListBean<TeamInfoBean>?>?

    /**
     * 推荐规则说明，白话版本
     */
    @GET("recommend/info")
    suspend fun getRecommendInfo(): BaseResponse<MatchBalanceRuleBean?>?

    /**
     * 预拉取推荐
     */
    @GET("recommend/preview")
    suspend fun getRecommendPreview(@Query("uid") uid: Long , @Query("gid") gid: String?): BaseResponse<CommonListBean<TeamInfoBean>?>?

    /**
     * 退出战队
     */
    @FormUrlEncoded
    @POST("user/exit/team")
    suspend fun exitTeam(@Field("teamId") teamId: Long, @Field("uid") uid: Long, @Field("exit_uid") memberUid: Long): BaseResponse<CommonValueBean>

    /**
     * 文字生成  活动类型
     */
    @GET("activity/list/template/type")
    suspend fun getTemplateCategories(): BaseResponse<List<HangoutTemplateCategoryBean>?>?

    /**
     * 更新战队信息
     */
    @FormUrlEncoded
    @POST("user/edit/team")
    suspend fun editTeam(@Field("desc") desc: String, @Field("teamId") teamId: Long, @Field("uid") uid: Long, ): BaseResponse<CommonValueBean>

    /**
     * 用户创建战队
     */
    @FormUrlEncoded
    @POST("user/create/team")
    suspend fun createTeam(@Field("uid") uid: Long?, @Field("desc") desc: String?): BaseResponse<TeamInfoBean?>?

    /**
     * 取消愿联接
     */
    @POST("activity/delete")
    suspend fun deleteActivity(@Query("aid") aid: Long, @Query("uid") uid: Long): BaseResponse<CommonValueBean?>?

    /**
     * 拉取战队信息
     */
    @GET("user/team")
    suspend fun getTeam(@Query("teamId") teamId: Long, @Query("visit_uid") visitUid: Long): BaseResponse<TeamInfoBean?>?

    @FormUrlEncoded
    @POST("user/dislike")
    suspend fun dislikeTeam(
        @Field("follower_team_id") followerTeamId: Long,
        @Field("teamId") teamId: Long,
        @Field("uid") uid: Long
    ): BaseResponse<CommonValueBean?>?

    @FormUrlEncoded
    @POST("user/like")
    suspend fun likeTeam(
        @Field("follower_team_id") followerTeamId: Long,
        @Field("teamId") teamId: Long,
        @Field("uid") uid: Long,
        @Field("follower_aid") followerAid: Long?
    ): BaseResponse<MatchResultBean?>?

    /**
     * 创建愿联接
     */
    @POST("activity/create")
    suspend fun createActivity(@Body hangout: HangoutDTO): BaseResponse<CommonValueBean?>?

    /**
     * 更新用户信息
     */
    @POST("user/update/info")
    suspend fun updateUserInfo(@Body userParamsBean: UserParamsBean?): BaseResponse<UserBean?>?

    /**
     * C端自己使用的查询基础模板接口
     */
    @GET("activity/list/template")
    suspend fun getTemplates(
        @Query("count") count: Int?, @Query("cursor") cursor: Int?, @Query("type") type: Int?
    ): BaseResponse<CommonListBean<HangoutTemplateBean>?>?
    /**
     * 修过后台背景，换图
     */
    @POST("user/background/set")
    suspend fun setBackground(@Body userParamsBean: UserParamsBean?): BaseResponse<CommonValueBean>

    /**
     * 查询自己的信息
     */
    @GET("user/get/self")
    suspend fun getSelfUser(): BaseResponse<UserBean?>?

    /**
     * 查询对方信息
     */
    @GET("user/get")
    suspend fun getUser(@Query("visit_uid") uId: Long): BaseResponse<UserBean?>?

    /**
     * 更新愿联接
     */
    @POST("activity/update")
    suspend fun updateActivity(@Body hangout: HangoutDTO): BaseResponse<CommonValueBean?>?

    /**
     * 获取腾讯sig
     */
    @GET("tencent/get/sig")
    suspend fun getTencentSig(@Query("uid") uid: String): BaseResponse<CommonValueBean?>?

    /**
     * 用户家庭角色的身份佐证PIC
     */
    @POST("user/set/ident/pic")
    suspend fun setIdentityPic(@Body userParamsBean: UserParamsBean?): BaseResponse<CommonValueBean?>?

    /**
     * 获取heart的次数
     */
    @GET("recommend/count")
    suspend fun getRecommendCount(@Query("uid") uid: String): BaseResponse<CommonValueBean?>?

    /**
     * 查询表情分类类型
     */
    @GET("emoticon/get/category")
    suspend fun getEmoticonCategories(): BaseResponse<List<String>?>?

    /**
     * 查询自己点赞的表情
     */
    @GET("emoticon/like/search")
    suspend fun searchLikedEmoticons(
        @Query("condition") condition: String,
        @Query("count") count: Long,
        @Query("cursor") cursor: String?
    ): BaseResponse<CommonListBean<EmojiBean>>

    /**
     * 查询表情分类下的表情
     */
    @GET("emoticon/category/search")
    suspend fun searchEmoticonCategory(
        @Query("category") categoryName: String,
        @Query("count") count: Long,
        @Query("cursor") cursor: String?
    ): BaseResponse<CommonListBean<EmojiBean>>

    /**
     * 上传自己点赞的表情
     */
    @POST("emoticon/inster")
    suspend fun insertEmoticon(@Body emoji: EmojiBean): BaseResponse<EmojiBean>

    /**
     * 表情使用次数+1
     */
    @FormUrlEncoded
    @POST("emoticon/incr")
    suspend fun incrementEmoticonUse(@Field("id") id: Long): BaseResponse<CommonValueBean>

    /**
     * 获取同步具柄
     */
    @POST("guid_sync")
    suspend fun syncGuid(
        @Header("BASE_URL") BASE_URL: String?,
        @Body body: RequestBody?
    ): JSONObject?
}
