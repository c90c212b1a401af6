/*
 * On confirm, removes the teammate's avatar from the adapter at once, then passes that user's uid
 * to the team view model's manageTeam, so the list changes before any reply.
 */
package app.ui.team.callbacks

import app.dialog.listener.ConfirmCallback
import com.renvozo.groupdating.adapter.TeammateAvatarAdapter
import com.renvozo.groupdating.model.bean.UserBean
import com.renvozo.groupdating.ui.team.TeamInfoActivity

class TeammateRemoveCallback(
    private val adapter: TeammateAvatarAdapter,
    private val position: Int,
    private val activity: TeamInfoActivity,
    private val bean: UserBean
) : ConfirmCallback {
    override fun onConfirm(input: String?) {
        adapter.removeAt(position)
        activity.teamViewModel.manageTeam(bean.uid)
    }
}
