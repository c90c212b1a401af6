/*
 * Follows or unfollows the user. Then, on the main thread, it updates the UserBean in place from
 * the returned friendship value and broadcasts it by uid. Analytics are sent only when teemoFrom
 * is set.
 */
package com.renvozo.manhattan.ui.vip

import android.text.TextUtils
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.model.event.EventUserFollow
import com.renvozo.manhattan.libcore.base.Analytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

internal suspend fun ZitiaoDetailsViewModel.followBody(isFollow: Boolean, user: UserBean, positionId: String) {
    val result = if (!isFollow) {
        friendShipRepository.unfollow(user.uid)
    } else {
        friendShipRepository.follow(user.uid)
    }
    withContext(Dispatchers.Main) {
        if (result is CommonResult.Success&& !TextUtils.isEmpty(result.data.value)) {
            var fanCount = user.fanCount.toInt()

            // adjust the fan count by the returned friendship status
            fanCount = when (result.data.value) {
                "0" -> fanCount - 1
                "1" -> fanCount + 1
                "2" -> fanCount + 1
                "3" -> fanCount - 1
                else -> fanCount
            }

            //避免粉丝数为负数
            fanCount = if (fanCount < 0) 0 else fanCount
            user.friendshipStatus = result.data.value
            user.fanCount = fanCount.toLong()
            EventBus.getDefault().post(EventUserFollow(user.uid, result.data.value))
            teemoFrom?.let {
                // Analytics gets "1" for a follow and "2" for an unfollow, along with the story's
                // id.
                Analytics.trackFollow(
                    user.uid.toString(),
                    if (isFollow) "1" else  "2",
                    it.from,
                    it.fromId,
                    conversation!!.id.toString(),
                    conversation!!.k2Str,
                    positionId
                )
            }

        }
    }
}
