/*
 * Backs a user profile page: it loads a user through UserRepository into userLiveData, turns the
 * feed count into display text, and follows or unfollows that user through the friendship
 * repository. Each operation is launched in viewModelScope and applies its result inside
 * withContext(Dispatchers.Main), so LiveData is set through value. follow and unfollow read the
 * user already held in userLiveData, so loadUserInfo must have succeeded first. They change that
 * same UserModel, assign it again to notify observers, post EventUserFollow on EventBus and send a
 * stats report. loadUserInfo also needs profileEnterBean to be set beforehand, because its
 * tracking call dereferences it with !!.
 */
package com.renvozo.manhattan.kt.ui.user

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.StringUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.kt.event.EventUserFollow
import com.renvozo.manhattan.kt.model.bean.UserModel
import com.renvozo.manhattan.kt.model.repository.FriendShipFollowUnFollowRepository
import com.renvozo.manhattan.kt.model.repository.UserRepository
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.teemo.bean.TeemoProfileEnterBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.base.analytics.track.EventTracker
import lib.base.analytics.track.sdk.data.event.EventParams.EventParam
import lib.base.core.util.stats.PageStatsReporter
import app.clipboard.ToastUtils as ToastUtils
import org.greenrobot.eventbus.EventBus

class UserHomePagerViewModel(private val userRepository: UserRepository, private val friendShipRepository: FriendShipFollowUnFollowRepository) : BaseViewModel() {
    /**
     * Always holds a one-element list, built by updateWorkCount from the profile_work_count string
     * resource.
     */
    val workCountTexts = MutableLiveData<List<String>>()
    /**
     * Must be non-null before loadUserInfo gets a successful result, or the !! in its tracking
     * call throws.
     */
    var profileEnterBean: TeemoProfileEnterBean? = null
    val userLiveData: MutableLiveData<UserModel> = MutableLiveData()

    /**
     * Reads the current user, and is null until the first successful load.
     */
    val userModel: UserModel? get() = userLiveData.value

    fun updateWorkCount(worksNum: Int) {
        val counts = arrayListOf<String>()
        counts.add(StringUtils.getString(R.string.profile_work_count, worksNum))
        workCountTexts.value = counts
    }

    var isFollowing: Boolean = false

    fun follow() {
        viewModelScope.launch {
            // The !! throws if no user has been published yet.
            var model = userLiveData.value!!
            var uid = model.uid
            var result = friendShipRepository.follow(uid)
            withContext(Dispatchers.Main) {
                if (result is CommonResult.Success) {
                    // Adjust the fan count by the returned friendship status
                    var fan = model.fanCount
                    // The status returned by the server decides the change, not the action taken.
                    // For example, fanCount 10 with status "1" becomes 11, and with status "0" it
                    // becomes 9. Any other value leaves the count as it is.
                    when (result.data.value) {
                        "0" -> fan--
                        "1" -> fan++
                        "2" -> fan++
                        "3" -> fan--
                    }
                    // Keeps the count at zero or above, so fanCount 0 with status "3" stays 0
                    // instead of -1.
                    fan = if (fan < 0) 0 else fan
                    // This changes the same instance that userLiveData holds, and assigning it
                    // again below is what makes observers fire.
                    model.apply {
                        model.friendshipStatus = result.data.value
                        model.fanCount = fan
                    }
                    userLiveData.value = model
                    // Lets other screens match the new friendship status for this uid.
                    EventBus.getDefault().post(EventUserFollow(model.uid, result.data.value))
                    // The second argument is "1" here, while the unfollow path sends "2".
                    PageStatsReporter.report("${model.uid}", "1", null, null, null, null, null)
                }
                // On failure the user's fanCount and status stay unchanged, and only the exception
                // message is shown.
                if (result is CommonResult.Error) {
                    ToastUtils.show(result.exception.message)
                }
            }
        }
    }

    fun unfollow() {
        viewModelScope.launch {
            var model = userLiveData.value!!
            var uid = model.uid
            var result = friendShipRepository.unfollow(uid)
            withContext(Dispatchers.Main) {
                if (result is CommonResult.Success) {
                    // Adjust the fan count by the returned friendship status
                    var fan = model.fanCount
                    // Uses the same status-to-count mapping and clamp as follow.
                    when (result.data.value) {
                        "0" -> fan--
                        "1" -> fan++
                        "2" -> fan++
                        "3" -> fan--
                    }
                    fan = if (fan < 0) 0 else fan
                    model.apply {
                        model.friendshipStatus = result.data.value
                        model.fanCount = fan
                    }
                    userLiveData.value = model
                    EventBus.getDefault().post(EventUserFollow(model.uid, result.data.value))
                    PageStatsReporter.report("${model.uid}", "2", null, null, null, null, null)
                }
                if (result is CommonResult.Error) {
                    ToastUtils.show(result.exception.message)
                }
            }
        }
    }

    fun loadUserInfo(userId: Long, getFriendShip: Boolean) {
        viewModelScope.launch {
            // The second argument is fixed to true, and getFriendShip is passed through to the
            // repository.
            val result = userRepository.getUser(userId, true, getFriendShip)
            withContext(Dispatchers.Main) {
                if (result is CommonResult.Success) {
                    userLiveData.value = result.data
                    // Refreshes workCountTexts from the loaded user's feedCount.
                    updateWorkCount((result.data as UserModel).feedCount)
                    // Status "1" and "2" mean the user is followed
                    val folowed = if (result.data.isSelf || TextUtils.isEmpty(result.data.friendshipStatus)) {
                        false
                    } else when (result.data.friendshipStatus) {
                        "0" -> false
                        "1" -> true
                        "2" -> true
                        "3" -> false
                        else -> false
                    }
                    // Sends the page-enter event, with is_following encoded as "1" or "0" from the
                    // value worked out above.
                    EventTracker.track("userpage_enter",
                            EventParam("follow_uid", "${result.data.uid}"),
                            EventParam("position_id", profileEnterBean!!.positionId),
                            EventParam("from", profileEnterBean!!.from),
                            EventParam("from_id", profileEnterBean!!.fromId),
                            EventParam("content_id", profileEnterBean!!.contentId),
                            EventParam("is_following", if (folowed) {
                                "1"
                            } else {
                                "0"
                            }),
                            EventParam("item_info", profileEnterBean!!.itemInfo))
                } else if (result is CommonResult.Error) {
                    ToastUtils.show(result.exception.message)
                }
            }
        }
    }
}
