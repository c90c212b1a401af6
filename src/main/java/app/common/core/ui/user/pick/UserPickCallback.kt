package app.common.core.ui.user.pick

import com.renvozo.manhattan.model.bean.UserBean
import com.renvozo.manhattan.ui.xtool.ZitiaoUserMarkActivity

/**
 * The user-mark screen's picker callback: the picked user marks the speaker tapped last, and the
 * grid is redrawn.
 */
class UserPickCallback(private val activity: ZitiaoUserMarkActivity) :
    com.renvozo.manhattan.ui.user.userpick.UserPickCallback {

    override fun onUserPicked(userBean: UserBean) {
        activity.speakerSelect?.user = userBean
        activity.binding.recyclerview.adapter?.notifyDataSetChanged()
    }
}
