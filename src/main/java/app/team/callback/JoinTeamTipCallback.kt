package app.team.callback

import app.dialog.listener.DismissCallback

class JoinTeamTipCallback : DismissCallback {
    /**
     * Every dismissal writes under the key sp_key_show_join_team_tip.
     */
    override fun dismiss() {
        i.g.a.a.v_2.e(
            "sp_key_show_join_team_tip",
            i.g.a.a.d.b()
        )
    }
}
