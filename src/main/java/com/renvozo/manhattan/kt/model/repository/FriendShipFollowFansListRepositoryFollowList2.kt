/*
 * Wraps one follow-list request as a suspend function value. visitUid, count and cursor are fixed
 * at construction, so each invoke sends the same request again through the given repository.
 */
package com.renvozo.manhattan.kt.model.repository

import com.renvozo.manhattan.kt.model.bean.UserModel
import com.renvozo.manhattan.libcore.base.data.CommonListBean
import com.renvozo.manhattan.libcore.base.data.CommonResult

class FriendShipFollowFansListRepositoryFollowList2(private val repository: FriendShipFollowFansListRepository, private val visitUid: Long, private val count: Int, private val cursor: String?) :
		suspend () -> CommonResult<CommonListBean<UserModel>> {
	override suspend fun invoke(): CommonResult<CommonListBean<UserModel>> {
		return repository.requestfollowList(visitUid, count, cursor)
	}
}
