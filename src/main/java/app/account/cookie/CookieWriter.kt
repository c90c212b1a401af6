/*
 * Writes the web login cookies for the auth bean's host through the given WebClientHelper. It
 * reads the host's current cookie first, so a token already present stops every write. The three
 * cookies carry the web token, the bean's client id and the facade's device client id, all with
 * the same tokenExpire. toString prints all three fields.
 */
package app.account.cookie

import app.account.event.AccountSdkFacade
import com.renvozo.library.account.bean.AccountAuthBean
import com.renvozo.library.account.util.AccountSdkLog
import app.lib.webview.client.WebClientHelper

data class CookieWriter(
    val tokenExpire: String?,
    val webToken: String?,
    val authBean: AccountAuthBean.AuthBean
) {
    /**
     * 同步cookie
     */
    fun syncCookies(commonCookieManager: WebClientHelper) {
        val host = authBean.host

        // Stays null when getCookie throws, so a read failure leads to writing the cookies again
        // rather than aborting.
        var value: String? = null

        try {
            value = commonCookieManager.cookieManager.getCookie(host)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // An existing cookie for the host that already carries the current token counts as already
        // written and skips every write below.
        if (value != null && value.split(";").map { it.trim() }.contains("__mt_access_token__=$webToken")) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.debug("Already written!Host=" + authBean.host)
            }

            return
        }

        // The expires text is used as given; a null tokenExpire or webToken is written as the text
        // null by the string template.
        val str = "__mt_access_token__=$webToken; expires=$tokenExpire"

        commonCookieManager.setCookie(host, str)


        val clientId = authBean.client_id

        // Left null for a null or empty client id, so that cookie is not written while the other
        // two still are.
        val cliendIdStr: String? =
            if (!clientId.isNullOrEmpty()) {
                "__mt_client_id__=${authBean.client_id}; expires=${tokenExpire}"
            } else {
                null
            }

        if (cliendIdStr != null) {
            commonCookieManager.setCookie(host, cliendIdStr)
        }

        val clientIdWithDeviceStr =
            "__mt_account_client_id__=${AccountSdkFacade.getClientId()}; expires=${tokenExpire}"

        commonCookieManager.setCookie(host, clientIdWithDeviceStr)

        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("Write Cookie !Host=" + authBean.host)
        }
    }

    override fun toString(): String = "{tokenExpire:$tokenExpire,webToken:$webToken,$authBean}"
}
