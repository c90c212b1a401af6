/*
 * Wraps the team endpoints of the API service for previewing, fetching, creating, joining,
 * leaving, editing and browsing teams, and for liking or disliking another team. Each public
 * suspend method passes a lambda that calls its private request method to safeApiCall from
 * BaseRepository, with an empty string as the second argument. Each private method fetches the
 * service from ApiClient.getService() on every call and hands that endpoint's result to
 * executeResponse. The class keeps no state of its own, so its methods can be called in any order.
 */
package com.renvozo.groupdating.model.repository

import app.api.ApiClient
import com.renvozo.manhattan.libcore.base.data.BaseRepository
import com.renvozo.manhattan.libcore.base.data.CommonListBean
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.groupdating.libcore.base.data.CommonValueBean
import com.renvozo.groupdating.model.bean.MatchResultBean
import com.renvozo.groupdating.model.bean.TeamInfoBean

class TeamRepository : BaseRepository() {

    /**
     * 预览队伍
     */
    suspend fun getPreviewTeam(uid: Long, gid: String?): CommonResult<CommonListBean<TeamInfoBean>> {
        // Goes to the getRecommendPreview endpoint, and a null gid is passed on as it is.
        return safeApiCall({ requestPreviewTeam(uid, gid) }, "")
    }

    private suspend fun requestPreviewTeam(uid: Long, gid: String?): CommonResult<CommonListBean<TeamInfoBean>>? {
        return executeResponse(ApiClient.getService().getRecommendPreview(uid, gid))
    }
    /**
     * 队伍详情
     */
    suspend fun getUserTeamInfo(teamId: Long, uid: Long): CommonResult<TeamInfoBean> {
        // The arguments reach getTeam in the same order, teamId first and then uid.
        return safeApiCall({ requestUserTeamInfo(teamId, uid) }, "")
    }

    private suspend fun requestUserTeamInfo(teamId: Long, uid: Long): CommonResult<TeamInfoBean>? {
        return executeResponse(ApiClient.getService().getTeam(teamId, uid))
    }

    /**
     * 组队
     */
    suspend fun createTeam(uid: Long?, desc: String?): CommonResult<TeamInfoBean> {
        // Both uid and desc may be null and are forwarded unchanged to the createTeam endpoint.
        return safeApiCall({ requestCreateTeam(uid, desc) }, "")
    }

    private suspend fun requestCreateTeam(uid: Long?, desc: String?): CommonResult<TeamInfoBean>? {
        return executeResponse(ApiClient.getService().createTeam(uid, desc))
    }

    /**
     * 加入队伍
     */
    suspend fun joinTeam(code: String?, uid: Long?): CommonResult<TeamInfoBean> {
        return safeApiCall({ requestJoinTeam(code, uid) }, "")
    }

    private suspend fun requestJoinTeam(
            code: String?,
            uid: Long?
    ): CommonResult<TeamInfoBean>? {
        // Joining uses the addTeamByCode endpoint, so the team is found by the code string rather
        // than by a team id.
        return executeResponse(ApiClient.getService().addTeamByCode(
                code,
                uid
        ))
    }

    /**
     * 管理组队
     */
    suspend fun manageTeam(teamId: Long, uid: Long, exit_uid: Long): CommonResult<CommonValueBean> {
        // exit_uid is forwarded to the exitTeam endpoint as the third argument, after the caller's
        // own uid.
        return safeApiCall({ requestManageTeam(teamId, uid, exit_uid) }, "")
    }

    private suspend fun requestManageTeam(teamId: Long, uid: Long,  exitUid: Long): CommonResult<CommonValueBean>? {
        return executeResponse(ApiClient.getService().exitTeam(
              teamId, uid, exitUid
        ))
    }

    /*
   * 编辑组队信息
   */
    suspend fun editTeamInfo(des: String, teamId: Long, uid: Long): CommonResult<CommonValueBean> {
        // The description comes first here and stays first in the editTeam call, ahead of teamId
        // and uid.
        return safeApiCall({ requestEditTeamInfo(des, teamId, uid) }, "")
    }

    private suspend fun requestEditTeamInfo(
            desc: String,
            teamId: Long,
            uid: Long
    ): CommonResult<CommonValueBean>? {
        return executeResponse(ApiClient.getService().editTeam(
                desc,
                teamId,
                uid
        ))
    }

    /**
     * 获取推荐队伍列表
     */
    suspend fun getRecommendTeam(
            uid: Long,
            gid: String?,
            cursor: String?,
            count: Int
    ): CommonResult<CommonListBean<TeamInfoBean>>? {
        // cursor and count are passed to getHotTeams as given. Unlike getPreviewTeam, this method
        // returns a nullable result.
        return safeApiCall({ requestRecommendTeam(uid, gid, cursor, count) }, "")
    }

    private suspend fun requestRecommendTeam(
            uid: Long,
            gid: String?,
            cursor: String?,
            count: Int
    ): CommonResult<CommonListBean<TeamInfoBean>>? {
        return executeResponse(ApiClient.getService().getHotTeams(
                uid,
                gid,
                cursor,
                count
        ))
    }

    /**
     * 打招呼
     */
    suspend fun sayHi(
            followerTeamId: Long,
            teamId: Long,
            uid: Long,
            followerAid: Long? = null
    ): CommonResult<MatchResultBean>? {
        // followerAid defaults to null in both this method and requestSayHi, so a caller that
        // leaves it out sends null to likeTeam.
        return safeApiCall({ requestSayHi(followerTeamId, teamId, uid, followerAid) }, "")
    }

    private suspend fun requestSayHi(
            followerTeamId: Long,
            teamId: Long,
            uid: Long,
            followerAid: Long? = null
    ): CommonResult<MatchResultBean>? {
        return executeResponse(ApiClient.getService().likeTeam(
                followerTeamId,
                teamId, uid, followerAid
        ))
    }

    /**
     * 道别
     */
    suspend fun sayBye(follower_team_id: Long, teamId: Long, uid: Long): CommonResult<CommonValueBean> {
        // Sends follower_team_id, teamId and uid to the dislikeTeam endpoint, in that order.
        return safeApiCall({ requestSayBye(follower_team_id, teamId, uid) }, "")
    }

    private suspend fun requestSayBye(
            followerTeamId: Long,
            teamId: Long,
            uid: Long
    ): CommonResult<CommonValueBean>? {
        return executeResponse(ApiClient.getService().dislikeTeam(
                followerTeamId,
                teamId,
                uid
        ))
    }
}
