/*
 * Reports the stored consent flag from SharedPreferences, or false when it was never saved.
 */
package app.download.permission

import com.blankj.utilcode.util.SPStaticUtils

object PrivacyPolicy {

    fun isLawAllowed(): Boolean {
        return SPStaticUtils.getBoolean("sp_user_law_allowed", false)
    }

}
