package app.download.permission

import i.g.a.a.v_2

object PrivacyPolicy {

    /**
     * Key sp_user_law_allowed is read with false as the default.
     */
    fun isLawAllowed(): Boolean {
        return v_2.a("sp_user_law_allowed", false)
    }

}
