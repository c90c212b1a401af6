/*
 * Handles taps on the follow button of a user home page: inside the checkLogin callback it asks
 * the activity's view model to follow or unfollow, then flips the shown state.
 */
package com.renvozo.manhattan.ui.user

import android.widget.TextView
import com.renvozo.manhattan.utils.ConfigConstants
import com.renvozo.manhattan.ui.user.vm.UserHomePagerViewModel

/**
 * Being a (TextView) -> Unit, an instance can be passed directly as a click handler.
 */
class FollowToggleClick(private val activity: UserHomePagerActivity) : (TextView) -> Unit {

    override fun invoke(view: TextView) {
        ConfigConstants.checkLogin(activity, object : ConfigConstants.LoginCallback() {
            override fun isLogined() {
                // An unselected view sends follow and a selected view sends unfollow.
                if (!view.isSelected) {
                    val model: UserHomePagerViewModel = activity.viewModel

                    // Without loaded user info, no request goes out.
                    if (model.userInfo.value != null) {
                        model.follow()
                    }
                } else {
                    val model: UserHomePagerViewModel = activity.viewModel

                    if (model.userInfo.value != null) {
                        model.unfollow()
                    }
                }
                // Only when a request was sent does the shown state flip to the inverse
                // of the current selection.
                if (activity.viewModel.userInfo.value != null) {
                    activity.setFollowed(!view.isSelected)
                }
            }
        })
    }
}
