package app.download.permission

import app.account.event.AccountSdkFacade
import app.analytics.AnalyticsFacade
import com.blankj.utilcode.util.StringUtils

object UserInfo {

    fun getToken(): String {
        val token = AccountSdkFacade.getAccessToken()
        return if (StringUtils.isEmpty(token)) "" else token
    }

    /**
     * Empty string when no analytics agent is set up or the id is empty.
     */
    fun getChannelId(): String {
        if (AnalyticsFacade.getAgent() == null) {
            return ""
        }
        val gid = AnalyticsFacade.getGid()
        if (StringUtils.isEmpty(gid)) return ""
        return gid.toString()
    }

    /**
     * Returns -1 when the id is empty; any other non-numeric value throws NumberFormatException.
     * Java reads it as getUid().
     */
    @JvmName("getUid")
    fun getUserId(): Long {
        return if (!StringUtils.isEmpty(AccountSdkFacade.getLoginUid())) {
            java.lang.Long.valueOf(AccountSdkFacade.getLoginUid())
        } else {
            -1
        }
    }

    /** Java's getUserId(): the id as text, the form IM user ids take. */
    @JvmName("getUserId")
    fun getUserIdText(): String = getUserIdStr()

    fun getUserIdStr(): String {
        val uidStr = AccountSdkFacade.getLoginUid()
        return if (StringUtils.isEmpty(uidStr)) "" else uidStr
    }

}
