package vendor.app.base.listener

import android.view.View
import com.renvozo.manhattan.adapter.BaseSrpAdapter
import com.renvozo.manhattan.ui.setting.SettingFeedBackActivity
import com.renvozo.manhattan.utils.UserManager

/** The feedback card at the end of a feed list: opens the feedback page for the current user. */
class FeedbackClickListener(private val adapter: BaseSrpAdapter) : View.OnClickListener {

    override fun onClick(view: View) {
        val user = UserManager.currentUser()
        SettingFeedBackActivity.start(adapter.context, user?.uid?.toString(), user?.avatar, user?.nickname)
    }
}
