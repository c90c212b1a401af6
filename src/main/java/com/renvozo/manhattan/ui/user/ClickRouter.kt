package com.renvozo.manhattan.ui.user

import android.view.View

/**
 * Click actions on UserHomePagerActivity's header: 0 opens the follow list, 1 the fans list,
 * 2 goes back, 3 shows the praised count.
 */
class ClickRouter(private val kind: Int, private val activity: UserHomePagerActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> FollowFansActivity.start(activity, activity.viewModel.getUserInfo(), false)
            1 -> FollowFansActivity.start(activity, activity.viewModel.getUserInfo(), true)
            2 -> activity.finish()
            3 -> UserHomePagerActivity.showPraisedCountsDialog(activity)
        }
    }
}
