/*
 * On dismiss, stores the current app version code under sp_key_show_join_team_tip in static shared
 * preferences.
 */
package app.team.callback

import app.dialog.listener.DismissCallback
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPStaticUtils

class JoinTeamTipCallback : DismissCallback {
    override fun dismiss() {
        SPStaticUtils.put(
            "sp_key_show_join_team_tip",
            AppUtils.getAppVersionCode()
        )
    }
}
