package app.account.devicecheck

import app.account.flow.UserHistory
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean

/**
 * Loads the login history for the account lists.
 */
class DeviceCheckHolder {

    /**
     * Hands the stored login history to callback, an empty list when there is none.
     */
    fun requestHistory(callback: (ArrayList<AccountSdkUserHistoryBean>) -> Unit) {
        callback(ArrayList(UserHistory.loadHistory() ?: emptyList()))
    }
}
