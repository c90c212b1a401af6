package app.module.feature.ui.profile.listener

import android.view.Gravity
import android.view.View
import com.renvozo.manhattan.ui.user.UserHomePagerActivity
import com.renvozo.manhattan.ui.user.profile.ProfileMorePopup

/**
 * The title bar's right button, shown on another user's page: opens the more popup, made on first
 * use.
 */
class RightClickListener(private val activity: UserHomePagerActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val popup = activity.morePopupWindow ?: ProfileMorePopup(activity).also {
            it.popupGravity = Gravity.BOTTOM or Gravity.END
            activity.morePopupWindow = it
        }
        popup.showPopupWindow(view)
    }
}
