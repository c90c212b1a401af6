package app.account.devicecheck

import app.account.event.AccountSdkFacade
import app.account.flow.JsonUtils
import app.util.StringHelper
import com.renvozo.library.account.bean.AccountSdkCheckDevicePwdBeanList
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean
import com.renvozo.library.account.util.AccountSdkLog
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Network callback for the device-password check.
 *
 * On success the raw response is parsed as
 * [com.renvozo.library.account.bean.AccountSdkCheckDevicePwdBeanList] and
 * matched against the password-to-history map, then only the history
 * entries that have a non-null devicePassword are returned through the
 * callback. On parse failure or unsuccessful response the matching
 * subset of [historyList] (same uid) is returned instead.
 */
class DevicePasswordCallback(
    val passwordMap: HashMap<String, AccountSdkUserHistoryBean>,
    val historyList: List<AccountSdkUserHistoryBean>,
    val callback: (List<AccountSdkUserHistoryBean>) -> Unit
) : Callback<ResponseBody> {

    /**
     * Filters history entries by matching the current uid and passes
     * the subset back to the callback.
     */
    fun notifyMatchingHistory() {
        // Keeps historyList order. The result is empty when no entry has the current uid.
        val result = ArrayList<AccountSdkUserHistoryBean>()
        val currentUid = AccountSdkFacade.getIdEx()
        for (item in historyList) {
            if (item.uid == currentUid) {
                result.add(item)
            }
        }
        callback(result)
    }

    /**
     * Network errors fall back to the uid-filtered history, so the callback still runs exactly
     * once.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        if (AccountSdkLog.getDebugLevel() !== AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("checkDevicePassword response:\n$t")
        }
        notifyMatchingHistory()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // Each path in this method calls the callback exactly once.
        if (!response.isSuccessful) {
            notifyMatchingHistory()
            return
        }

        val body = response.body()
        val json = body?.string()

        // The body is only logged when a debug level is set. It is read once above either way.
        if (AccountSdkLog.getDebugLevel() !== AccountSdkLog.DebugLevel.NONE) {
            StringHelper.logConcat("checkDevicePassword response:\n", json)
        }

        val pwdList = JsonUtils.fromJson(json, AccountSdkCheckDevicePwdBeanList::class.java)
        // Only meta code 0 counts as success. A null parse result, null meta or any other code
        // falls back to uid filtering.
        if (pwdList != null && pwdList.meta != null && pwdList.meta.code == 0) {
            val records = pwdList.response
            if (records != null) {
                for (record in records) {
                    // Removing matched keys leaves only unmatched passwords in the map. If a
                    // password appears twice in the response, only the first record updates the
                    // entry.
                    val history = passwordMap.remove(record.device_login_pwd)
                    if (history != null) {
                        history.setVip(record.getVip())
                        history.setLoginHistory(record.getLoginHistory())
                        history.setLoginMethodList(record.getLoginMethodList())
                    }
                }
            }
            // Every entry whose password the server did not return loses its devicePassword, which
            // drops it from the result below.
            for ((_, value) in passwordMap) {
                value.setDevicePassword(null)
            }
            val result = ArrayList<AccountSdkUserHistoryBean>()
            // The filter reads historyList. Entries that are not map values keep their
            // devicePassword and stay in the result.
            for (item in historyList) {
                if (item.getDevicePassword() != null) {
                    result.add(item)
                }
            }
            callback(result)
            return
        }

        notifyMatchingHistory()
    }
}
