/*
 * Wraps AnalyticsFacade so screens can report page starts, page stops and named business events
 * with one call each. Page calls take the current agent's controller dispatcher, cast it to
 * PageCollector and post a start or stop task on ThreadSwitchDispatcher. Event calls build
 * EventSpec.Rule name/value pairs, mostly keyed by TeemoConstant, and pass them to trackEvent.
 * Every value is sent as a string: booleans become "1" or "0", and numbers become their decimal
 * text.
 */
package com.renvozo.groupdating.libcore.teemo

import app.analytics.AnalyticsFacade
import app.analytics.BaseAgent
import app.collect.PageCollector
import analytics.dispatch.ThreadSwitchDispatcher
import analytics.observer.event.EventSpec
import org.json.JSONObject

/**
 * A stateless singleton whose methods return nothing and only hand data to the analytics library.
 */
object TeemoUtil {

    /**
     * Builds page_id and sub rules, where sub may be null. It posts a PageStartTask only when
     * checkAgent approves "trackPageStart" and a dispatcher exists; otherwise it returns without
     * doing anything.
     */
    fun pageStart(page_id: String, sub: String?) {
        val params = arrayOf(EventSpec.Rule("page_id", page_id), EventSpec.Rule("sub", sub))
        if (AnalyticsFacade.checkAgent("trackPageStart")) {
            // The agent is cast to BaseAgent, which throws ClassCastException for any other agent
            // type.
            val pageObserver = (AnalyticsFacade.getAgent() as BaseAgent).controller.dispatcher
            if (pageObserver != null) {
                // Throws ClassCastException if the observer is of any other type than PageCollector.
                val pageCollector = pageObserver as PageCollector
                // PageStartTask is an inner class, so it is created from the collector instance.
                // The task is handed to ThreadSwitchDispatcher instead of being run directly here,
                // and page_id goes both as the first argument and inside params.
                ThreadSwitchDispatcher.instance.post(pageCollector.PageStartTask(page_id, *params))
            }
        }
    }

    /**
     * Mirrors pageStart, but the check uses "trackPageStop" and it posts a PageStopTask with the
     * same page_id and sub rules.
     */
    fun pageStop(page_id: String, sub: String?) {
        val params = arrayOf(EventSpec.Rule("page_id", page_id), EventSpec.Rule("sub", sub))
        if (AnalyticsFacade.checkAgent("trackPageStop")) {
            val pageObserver = (AnalyticsFacade.getAgent() as BaseAgent).controller.dispatcher
            if (pageObserver != null) {
                val pageCollector = pageObserver as PageCollector
                ThreadSwitchDispatcher.instance.post(pageCollector.PageStopTask(page_id, *params))
            }
        }
    }

    fun uploadPicSuccess() {
    }

    /**
     * 登录点击
     */
    fun loginClick() {
        // Sends the event id alone with no parameter rules; loginSuccess below works the same way.
        AnalyticsFacade.trackEvent(TeemoConstant.LoginClick.EVENT_ID)
    }

    /**
     * 登录成功
     */
    fun loginSuccess() {
        AnalyticsFacade.trackEvent(TeemoConstant.LoginSuccess.EVENT_ID)
    }


    /**
     * 创建团队
     * teamId 团队id
     */

    fun createTeam(teamId: String?) {
        // A null teamId goes into the rule unchanged, with no default substituted.
        AnalyticsFacade.trackEvent(TeemoConstant.CreateTeam.EVENT_ID, EventSpec.Rule(TeemoConstant.CreateTeam.KEY_TEAM_ID, teamId))
    }

    /**
     * 加入团队
     * @param teamId 队伍id
     * @param createUid 创建者id
     * @param joinType 加入团队的来源
     */
    fun joinTeam(teamId: String?, createUid: String?, joinType: String?) {
        // Each rule pairs a JoinTeam key with the caller's value, and nulls pass through without
        // defaults.
        AnalyticsFacade.trackEvent(TeemoConstant.JoinTeam.EVENT_ID,
                EventSpec.Rule(TeemoConstant.JoinTeam.KEY_TEAM_ID, teamId),
                EventSpec.Rule(TeemoConstant.JoinTeam.KEY_CREATE_UID, createUid),
                EventSpec.Rule(TeemoConstant.JoinTeam.KEY_JOIN_TYPE, joinType))
    }


    /**
     * 退出团队
     * @param teamId 团队id
     * @param isDissolve 是否解散
     */
    fun exitTeam(teamId: String?, isDissolve: Boolean) {
        // isDissolve becomes "1" or "0"; for example, exitTeam("7", true) sends team_id "7" and
        // is_dissolve "1".
        AnalyticsFacade.trackEvent(TeemoConstant.ExitTeam.EVENT_ID,
                EventSpec.Rule(TeemoConstant.ExitTeam.KEY_TEAM_ID, teamId),
                EventSpec.Rule(TeemoConstant.ExitTeam.KEY_IS_DISSOLVE, if (isDissolve) "1" else "0"))
    }


    ///统计相关
    /**
     * 随机匹配命中单身队伍
     *
     * @param groupId          匹配命中活动ID
     * @param teamId           队伍Id
     * @param teamUids         队伍组员UIDs
     * @param followerTeamId   粉丝队Id
     * @param followerTeamUids 粉丝队组员UIDs
     * @param itemInfo         道具信息
     */
    fun teamMatch(groupId: String?, teamId: String?, teamUids: String?, followerTeamId: String?, followerTeamUids: String?, itemInfo: String?) {
        // Sends six rules in a fixed order, and every value, including null, is passed through
        // untouched.
        AnalyticsFacade.trackEvent(
                TeemoConstant.TeamMatch.EVENT_ID,
                EventSpec.Rule(TeemoConstant.TeamMatch.KEY_GROUP_ID, groupId),
                EventSpec.Rule(TeemoConstant.TeamMatch.KEY_TEAM_ID, teamId),
                EventSpec.Rule(TeemoConstant.TeamMatch.KEY_TEAM_UIDS, teamUids),
                EventSpec.Rule(TeemoConstant.TeamMatch.KEY_FOLLOWER_TEAM_ID, followerTeamId),
                EventSpec.Rule(TeemoConstant.TeamMatch.KEY_FOLLOWER_TEAM_UIDS, followerTeamUids),
                EventSpec.Rule(TeemoConstant.TeamMatch.KEY_ITEM_INFO, itemInfo)
        )
    }

    /**
     * 查看单身队伍页
     *
     * @param teamId           队伍Id
     * @param followerTeamId   粉丝队Id
     * @param followerTeamUids 粉丝队组员UIDs
     * @param isLiked          是否被喜欢
     * @param itemInfo         道具信息
     * @param hangoutData      活动信息
     */
    fun teamView(teamId: String?, followerTeamId: String?, followerTeamUids: String?, isLiked: Boolean, itemInfo: String?, hangoutData: JSONObject?) {
        // isLiked becomes "1" or "0", and hangoutData.toString() gives the JSON text. A null
        // hangoutData gives the text "null" through Kotlin's Any?.toString().
        AnalyticsFacade.trackEvent(
                TeemoConstant.TeamView.EVENT_ID,
                EventSpec.Rule(TeemoConstant.TeamView.KEY_TEAM_ID, teamId),
                EventSpec.Rule(TeemoConstant.TeamView.KEY_FOLLOWER_TEAM_ID, followerTeamId),
                EventSpec.Rule(TeemoConstant.TeamView.KEY_FOLLOWER_TEAM_UIDS, followerTeamUids),
                EventSpec.Rule(TeemoConstant.TeamView.KEY_BEEN_LIKED, if (isLiked) "1" else "0"),
                EventSpec.Rule(TeemoConstant.TeamView.KEY_ITEM_INFO, itemInfo),
                EventSpec.Rule(TeemoConstant.TeamView.KEY_ACTIVITY_INFO, hangoutData.toString()))
    }

    /**
     * 资料卡-查看单身团队滑到到活动
     *
     * @param teamId           队伍Id
     * @param followerTeamId   粉丝队Id
     * @param followerTeamUids 粉丝队组员UIDs
     * @param hangoutData      活动信息
     */
    fun teamPreview(teamId: String?, followerTeamId: String?, followerTeamUids: String?, hangoutData: JSONObject?) {
        // Works like teamView without been_liked and item_info, and a null hangoutData is likewise
        // sent as "null".
        AnalyticsFacade.trackEvent(
                TeemoConstant.TeamPreview.EVENT_ID,
                EventSpec.Rule(TeemoConstant.TeamPreview.KEY_TEAM_ID, teamId),
                EventSpec.Rule(TeemoConstant.TeamPreview.KEY_FOLLOWER_TEAM_ID, followerTeamId),
                EventSpec.Rule(TeemoConstant.TeamPreview.KEY_FOLLOWER_TEAM_UIDS, followerTeamUids),
                EventSpec.Rule(TeemoConstant.TeamPreview.KEY_ACTIVITY_INFO, hangoutData.toString())
        )
    }

    /**
     * 发送Say Hi消息
     *
     * @param teamId           队伍Id
     * @param followerTeamId   粉丝队Id
     * @param followerTeamUids 粉丝队组员UIDs
     * @param itemInfo         道具信息
     * @param hangoutData      活动信息
     */
    fun sayHi(teamId: String?, followerTeamId: String?, followerTeamUids: String?, itemInfo: String?, hangoutData: JSONObject?) {
        // Sends the same five rules as sayBye apart from the event id, with hangoutData sent as
        // its JSON text or "null".
        AnalyticsFacade.trackEvent(
                TeemoConstant.SayHi.EVENT_ID,
                EventSpec.Rule(TeemoConstant.SayHi.KEY_TEAM_ID, teamId),
                EventSpec.Rule(TeemoConstant.SayHi.KEY_FOLLOWER_TEAM_ID, followerTeamId),
                EventSpec.Rule(TeemoConstant.SayHi.KEY_FOLLOWER_TEAM_UIDS, followerTeamUids),
                EventSpec.Rule(TeemoConstant.SayHi.KEY_ITEM_INFO, itemInfo),
                EventSpec.Rule(TeemoConstant.SayHi.KEY_ACTIVITY_INFO, hangoutData.toString()))
    }

    /**
     * 发起下一轮
     *
     * @param teamId           队伍Id
     * @param followerTeamId   粉丝队Id
     * @param followerTeamUids 粉丝队组员UIDs
     * @param itemInfo         道具信息
     * @param hangoutData      活动信息
     */
    fun sayBye(teamId: String?, followerTeamId: String?, followerTeamUids: String?, itemInfo: String?, hangoutData: JSONObject?) {
        // Identical to sayHi except that it uses the SayBye event id and keys.
        AnalyticsFacade.trackEvent(
                TeemoConstant.SayBye.EVENT_ID,
                EventSpec.Rule(TeemoConstant.SayBye.KEY_TEAM_ID, teamId),
                EventSpec.Rule(TeemoConstant.SayBye.KEY_FOLLOWER_TEAM_ID, followerTeamId),
                EventSpec.Rule(TeemoConstant.SayBye.KEY_FOLLOWER_TEAM_UIDS, followerTeamUids),
                EventSpec.Rule(TeemoConstant.SayBye.KEY_ITEM_INFO, itemInfo),
                EventSpec.Rule(TeemoConstant.SayBye.KEY_ACTIVITY_INFO, hangoutData.toString()))
    }

    ///活动相关

    /**
     * 创建活动
     *
     * @param aid           活动流水号
     * @param uid           活动创建者的UID
     * @param teamId        队伍ID
     * @param name          活动名称
     * @param updateTime    修改时间
     * @param startTime     开始时间
     * @param place         活动地点
     * @param cityCode      活动城市编号
     * @param buyer         是否代付
     * @param templateId    活动标签Id
     */
    fun createHangout(
            aid: Long,
            uid: Long,
            teamId: Long,
            name: String?,
            updateTime: Long?,
            startTime: Long?,
            place: String?,
            cityCode: String?,
            buyer: Int?,
            templateId: Long?) {
        // Event and key names here are literals rather than TeemoConstant entries. The Long ids
        // become decimal text, and a null updateTime, startTime or templateId becomes "0". For
        // example, startTime null and templateId 12 send begin_time "0" and activity_tag "12".
        // who_pay uses plain toString, so a null buyer is sent as "null".
        AnalyticsFacade.trackEvent("create_activity",
                EventSpec.Rule("activity_id", aid.toString()),
                EventSpec.Rule("uid", uid.toString()),
                EventSpec.Rule("team_id", teamId.toString()),
                EventSpec.Rule("activity_name", name),
                EventSpec.Rule("update_time", updateTime?.toString()
                        ?: "0"),
                EventSpec.Rule("begin_time", startTime?.toString()
                        ?: "0"),
                EventSpec.Rule("place", place),
                EventSpec.Rule("city_code", cityCode),
                EventSpec.Rule("who_pay", buyer.toString()),
                EventSpec.Rule("activity_tag", templateId?.toString()
                        ?: "0"))
    }

    /**
     * 更新活动
     *
     * @param aid           活动流水号
     * @param uid           活动创建者的UID
     * @param teamId        队伍ID
     * @param name          活动名称
     * @param updateTime    修改时间
     * @param startTime     开始时间
     * @param place         活动地点
     * @param cityCode      活动城市编号
     * @param buyer         是否代付
     * @param templateId    活动标签Id
     */
    fun updateHangout(
            aid: Long,
            uid: Long,
            teamId: Long,
            name: String?,
            updateTime: Long?,
            startTime: Long?,
            place: String?,
            cityCode: String?,
            buyer: Int?,
            templateId: Long?) {
        // Uses the same rule list and null handling as createHangout, sent as "update_activity";
        // renaming a key here does not rename it in the other two methods.
        AnalyticsFacade.trackEvent("update_activity",
                EventSpec.Rule("activity_id", aid.toString()),
                EventSpec.Rule("uid", uid.toString()),
                EventSpec.Rule("team_id", teamId.toString()),
                EventSpec.Rule("activity_name", name),
                EventSpec.Rule("update_time", updateTime?.toString()
                        ?: "0"),
                EventSpec.Rule("begin_time", startTime?.toString()
                        ?: "0"),
                EventSpec.Rule("place", place),
                EventSpec.Rule("city_code", cityCode),
                EventSpec.Rule("who_pay", buyer.toString()),
                EventSpec.Rule("activity_tag", templateId?.toString()
                        ?: "0"))
    }

    /**
     * 删除活动
     *
     * @param aid           活动流水号
     * @param uid           活动创建者的UID
     * @param teamId        队伍ID
     * @param name          活动名称
     * @param updateTime    修改时间
     * @param startTime     开始时间
     * @param place         活动地点
     * @param cityCode      活动城市编号
     * @param buyer         是否代付
     * @param templateId    活动标签Id
     */
    fun deleteHangout(
            aid: Long,
            uid: Long,
            teamId: Long,
            name: String?,
            updateTime: Long?,
            startTime: Long?,
            place: String?,
            cityCode: String?,
            buyer: Int?,
            templateId: Long?) {
        // Sends the same fields as createHangout as "destroy_activity", so a deletion still
        // reports the activity's full details, including the "0" defaults.
        AnalyticsFacade.trackEvent("destroy_activity",
                EventSpec.Rule("activity_id", aid.toString()),
                EventSpec.Rule("uid", uid.toString()),
                EventSpec.Rule("team_id", teamId.toString()),
                EventSpec.Rule("activity_name", name),
                EventSpec.Rule("update_time", updateTime?.toString()
                        ?: "0"),
                EventSpec.Rule("begin_time", startTime?.toString()
                        ?: "0"),
                EventSpec.Rule("place", place),
                EventSpec.Rule("city_code", cityCode),
                EventSpec.Rule("who_pay", buyer.toString()),
                EventSpec.Rule("activity_tag", templateId?.toString()
                        ?: "0"))
    }

}
