/*
 * Title bar listener for GroupInfoActivity whose left click finishes the activity; other clicks
 * keep TitleBarListener's behaviour.
 */
package app.chat.ui

import com.renvozo.groupdating.ui.chat.GroupInfoActivity
import com.renvozo.groupdating.widget.CommonTitleBar

class GroupInfoTitleBarListener(private val activity: GroupInfoActivity) : CommonTitleBar.TitleBarListener() {
    override fun onLeftClick() {
        activity.finish()
    }
}
