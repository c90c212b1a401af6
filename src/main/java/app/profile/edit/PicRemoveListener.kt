/*
 * Deletes a profile picture when the first item of a bottom dialog is chosen: the entry at
 * position is removed and the shortened list is sent through updateUserInfo.
 */
package app.profile.edit

import com.renvozo.groupdating.model.bean.UserParamsBean
import com.renvozo.groupdating.ui.profile.edit.ProfileEditActivity
import com.renvozo.groupdating.widget.dialog.CommonBottomDialog

class PicRemoveListener(
    private val activity: ProfileEditActivity,
    private val position: Int
) : CommonBottomDialog.OnItemClickListener2 {
    override fun onItemClick(index: Int) {
        if (index == 0) {
            val cachedPosition = position

            with(activity.userViewModel) {
                val user = currentUser
                if (user != null) {
                    val pics = user.pic
                    // A missing user or list, or a position past the end of the list, does
                    // nothing; the current user's own list is changed before the update call.
                    if (pics != null && cachedPosition < pics.size) {
                        pics.removeAt(cachedPosition)
                        val paramsBean = UserParamsBean().apply {
                            pic = pics
                        }

                        updateUserInfo(paramsBean, user, true)
                    }
                }
            }
        }
    }
}
