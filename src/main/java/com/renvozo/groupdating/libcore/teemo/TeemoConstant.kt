/*
 * Groups the analytics event ids and parameter key names that TeemoUtil passes to
 * AnalyticsFacade.trackEvent, with one nested object per event. Each object holds its own copy of
 * shared keys such as "team_id", so editing one event's key leaves the others unchanged. The
 * strings are sent exactly as written, so changing any value changes what the analytics side
 * receives.
 */
package com.renvozo.groupdating.libcore.teemo

object TeemoConstant {

    ///自定义事件
    /**
     * 查看单身队伍页
     */
    object TeamView {
        /**
         * TeemoUtil.teamView sends been_liked as "1" or "0" and activity_info as the text of a
         * JSONObject.
         */
        const val EVENT_ID = "team_view"
        const val KEY_TEAM_ID = "team_id"
        const val KEY_FOLLOWER_TEAM_ID = "follower_team_id"
        const val KEY_FOLLOWER_TEAM_UIDS = "follower_team_uids"
        const val KEY_BEEN_LIKED = "been_liked"
        const val KEY_ITEM_INFO = "item_info"
        const val KEY_ACTIVITY_INFO = "activity_info"
    }

    /**
     * 资料卡-查看单身团队滑到到活动
     */
    object TeamPreview {
        /**
         * Uses the same keys as TeamView, minus been_liked and item_info.
         */
        const val EVENT_ID = "team_preview"
        const val KEY_TEAM_ID = "team_id"
        const val KEY_FOLLOWER_TEAM_ID = "follower_team_id"
        const val KEY_FOLLOWER_TEAM_UIDS = "follower_team_uids"
        const val KEY_ACTIVITY_INFO = "activity_info"
    }

    object SayHi {
        /**
         * The event id contains a capital H and is sent exactly as written, so its case matters.
         */
        const val EVENT_ID = "say_Hi"
        const val KEY_TEAM_ID = "team_id"
        const val KEY_FOLLOWER_TEAM_ID = "follower_team_id"
        const val KEY_FOLLOWER_TEAM_UIDS = "follower_team_uids"
        const val KEY_ITEM_INFO = "item_info"
        const val KEY_ACTIVITY_INFO = "activity_info"
    }

    object SayBye {
        const val EVENT_ID = "say_bye"
        const val KEY_TEAM_ID = "team_id"
        const val KEY_FOLLOWER_TEAM_ID = "follower_team_id"
        const val KEY_FOLLOWER_TEAM_UIDS = "follower_team_uids"
        const val KEY_ITEM_INFO = "item_info"
        const val KEY_ACTIVITY_INFO = "activity_info"
    }

    /**
     * This is the only event that carries group_id and the team's own member uids alongside the
     * follower team's.
     */
    object TeamMatch {
        const val EVENT_ID = "team_match"
        const val KEY_GROUP_ID = "group_id"
        const val KEY_TEAM_ID = "team_id"
        const val KEY_TEAM_UIDS = "team_uids"
        const val KEY_FOLLOWER_TEAM_ID = "follower_team_id"
        const val KEY_FOLLOWER_TEAM_UIDS = "follower_team_uids"
        const val KEY_ITEM_INFO = "item_info"
    }

    /**
     * LoginClick, LoginSuccess and UploadPicSuccess declare only an event id and no parameter
     * keys.
     */
    object LoginClick {
        const val EVENT_ID = "login_click"
    }

    object LoginSuccess {
        const val EVENT_ID = "login_success"
    }

    object UploadPicSuccess {
        const val EVENT_ID = "uploadPic_success"
    }

    /**
     * 创建团队
     */

    object CreateTeam {

        const val EVENT_ID = "create_team"
        const val KEY_TEAM_ID = "team_id"
    }

    /**
     * 加入团队
     */
    object JoinTeam {
        const val EVENT_ID = "join_team"
        const val KEY_TEAM_ID = "team_id"
        const val KEY_CREATE_UID = "create_uid"
        /**
         * Holds the source of the join, which is passed through exactly as the caller gives it.
         */
        const val KEY_JOIN_TYPE = "join_type"
    }

    /**
     * 退出团队
     */
    object ExitTeam{
        const val EVENT_ID= "exit_team"
        const val KEY_TEAM_ID = "team_id"
        /**
         * TeemoUtil.exitTeam sends this as "1" when the exit dissolves the team and "0" otherwise.
         */
        const val KEY_IS_DISSOLVE = "is_dissolve"
    }


}
