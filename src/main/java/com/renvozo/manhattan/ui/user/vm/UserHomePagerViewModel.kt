/*
 * Loads one user's profile, publishes it and three profile labels through LiveData, and lets the
 * screen follow or unfollow that user. Each request calls a repository on Dispatchers.Default,
 * then switches to Dispatchers.Main to write LiveData, show error toasts, post EventUserFollow on
 * EventBus and record analytics. userInfo is shared state: follow and unfollow read the bean it
 * holds, change its status and fan count in place and post it again. So requestUserInfo must
 * succeed before either of them is called, and profileEnterBean must be set before that success
 * arrives.
 */
package com.renvozo.manhattan.ui.user.vm

import app.analytics.AnalyticsFacade
import analytics.observer.event.EventSpec

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.StringUtils
import com.renvozo.manhattan.R
import com.renvozo.manhattan.libcore.base.BaseViewModel
import com.renvozo.manhattan.libcore.base.data.CommonResult
import com.renvozo.manhattan.libcore.teemo.bean.TeemoProfileEnterBean
import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.model.event.EventUserFollow
import com.renvozo.manhattan.model.repository.FriendShipFollowUnFollowRepository
import com.renvozo.manhattan.model.repository.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.renvozo.manhattan.libcore.base.Analytics
import app.clipboard.ToastUtils
import org.greenrobot.eventbus.EventBus

class UserHomePagerViewModel(
    private val userRepository: UserRepository,
    private val friendShipRepository: FriendShipFollowUnFollowRepository
) : BaseViewModel() {

    /**
     * Holds three labels in the order works, likes, marked, and is replaced as a whole by
     * buildProfileTexts.
     */
    val profileTexts = MutableLiveData<List<String>>()

    val userInfo =
        MutableLiveData<UserBean>()

    /**
     * Stays null until the first successful requestUserInfo.
     */
    fun getUserInfo(): UserBean? {
        return userInfo.value
    }

    var needFriendShip = false

    /**
     * Supplies the entry context for the userpage_enter event and is dereferenced with !! on every
     * successful load, so it must be assigned first.
     */
    var profileEnterBean: TeemoProfileEnterBean? = null

    /**
     * getFriendShip is passed straight to the repository together with a fixed true.
     */
    fun requestUserInfo(userId: Long, getFriendShip: Boolean) {
        viewModelScope.launch(Dispatchers.Default) {
            val result =
                userRepository.requestUser(userId, true, getFriendShip)

            withContext(Dispatchers.Main) {
                if (result is CommonResult.Success) {
                    val responseUser = result.data
                    userInfo.value = responseUser
                    // The marks count is always 0 here, so the third label is always the plain
                    // profile_be_marked string.
                    buildProfileTexts(
                        responseUser.feedCount.toInt(),
                        responseUser.likeCount.toInt(),
                        0
                    )
                    // Only another user's profile whose status is "1" or "2" counts as following.
                    // Your own profile or an empty status reports "0", and a status of "2" reports
                    // "1".
                    var isFollowing = false
                    if (!responseUser.isSelf() && !TextUtils.isEmpty(responseUser.friendshipStatus)) {
                        when (responseUser.friendshipStatus) {
                            "1",
                            "2" -> {
                                isFollowing = true
                            }
                        }
                    }
                    AnalyticsFacade.trackEvent(
                        "userpage_enter",
                        EventSpec.Rule("follow_uid", responseUser.uid.toString()),
                        EventSpec.Rule("position_id", profileEnterBean!!.positionId),
                        EventSpec.Rule("from", profileEnterBean!!.from),
                        EventSpec.Rule("from_id", profileEnterBean!!.fromId),
                        EventSpec.Rule("content_id", profileEnterBean!!.contentId),
                        EventSpec.Rule("is_following", if (isFollowing) "1" else "0"),
                        EventSpec.Rule("item_info", profileEnterBean!!.itemInfo)
                    )
                } else if (result is CommonResult.Error) {
                    // On failure only a toast appears, and userInfo and profileTexts keep their
                    // old values.
                    ToastUtils.show(result.exception.message)
                }
            }
        }
    }

    fun follow() {
        viewModelScope.launch(Dispatchers.Default) {
            // Takes the bean that is loaded when the coroutine starts and edits that same
            // instance.
            val model = userInfo.value!!
            val result =
                friendShipRepository.follow(model.uid)
            withContext(Dispatchers.Main) {
                if (result is CommonResult.Success) {
                    var fanCount = model.fanCount
                    // Adjust the fan count by the returned friendship status
                    when (result.data.value) {
                        "0",
                        "3" -> {
                            fanCount--
                        }
                        "1",
                        "2" -> {
                            fanCount++
                        }
                    }
                    // Keeps the count from going negative: 0 fans with a returned status "0"
                    // becomes -1 and is then reset to 0.
                    if (fanCount < 0) {
                        fanCount = 0
                    }
                    model.friendshipStatus = result.data.value
                    model.fanCount = fanCount
                    // Setting the same instance again still makes observers run, so they see the
                    // edited status and count.
                    userInfo.value = model

                    val followEvent = EventUserFollow(model.uid, result.data.value)
                    // Posts the uid and new status so other EventBus subscribers can update their
                    // copy of this user.
                    EventBus.getDefault().post(followEvent)
                    // The second argument "1" marks the action as a follow.
                    Analytics.trackFollow(model.uid.toString(), "1", null, null, null, null, null)
                }
                if (result is CommonResult.Error) {
                    ToastUtils.show(result.exception.message)
                }
            }
        }
    }

    /**
     * Works like follow. The count change depends on the status the server returns, not on the
     * action itself, so a returned "0" with 5 fans gives 4.
     */
    fun unfollow() {
        viewModelScope.launch(Dispatchers.Default) {
            val model = userInfo.value!!
            val result =
                friendShipRepository.unfollow(model.uid)
            withContext(Dispatchers.Main) {
                if (result is CommonResult.Success) {
                    var fanCount = model.fanCount
                    // Adjust the fan count by the returned friendship status
                    when (result.data.value) {
                        "0",
                        "3" -> {
                            fanCount--
                        }
                        "1",
                        "2" -> {
                            fanCount++
                        }
                    }
                    if (fanCount < 0) {
                        fanCount = 0
                    }
                    model.friendshipStatus = result.data.value
                    model.fanCount = fanCount
                    userInfo.value = model

                    val followEvent = EventUserFollow(model.uid, result.data.value)
                    EventBus.getDefault().post(followEvent)
                    // The second argument "2" marks the action as an unfollow.
                    Analytics.trackFollow(model.uid.toString(), "2", null, null, null, null, null)
                }

                if (result is CommonResult.Error) {
                    ToastUtils.show(result.exception.message)
                }
            }
        }
    }

    /**
     * A count of zero or below picks the plain label, and a positive count picks the formatted
     * one. For example, (3, 0, 0) gives the work label with 3, then the plain like and marked
     * labels.
     */
    fun buildProfileTexts(worksNum: Int, likesNum: Int, marksNum: Int) {
        val profileTexts = ArrayList<String>()
        if (worksNum <= 0) {
            profileTexts.add(StringUtils.getString(R.string.profile_work))
        } else {
            profileTexts.add(StringUtils.getString(R.string.profile_work_count, worksNum))
        }
        if (likesNum <= 0) {
            profileTexts.add(StringUtils.getString(R.string.profile_like))
        } else {
            profileTexts.add(StringUtils.getString(R.string.profile_like_count, likesNum))
        }
        if (marksNum <= 0) {
            profileTexts.add(StringUtils.getString(R.string.profile_be_marked))
        } else {
            profileTexts.add(StringUtils.getString(R.string.profile_be_marked_count, marksNum))
        }
        // The local list hides the field of the same name, so this. is needed to publish it.
        this.profileTexts.value = profileTexts
    }
}
