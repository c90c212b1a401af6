/*
 * Holds one match record: group, name, creator and updater ids and times, plus the caller's team
 * and the opposing team.
 */
package com.renvozo.groupdating.model.bean

data class MatchResultBean(
    var createTime: Long? = null,
    var createUid: Long? = null,
    var groupId: Long? = null,
    var id: Long? = null,
    var name: String? = null,
    var updateTime: Long? = null,
    var updateUid: Long? = null,
    var myTeam: TeamInfoBean? = null,
    var otherTeam: TeamInfoBean? = null
)
