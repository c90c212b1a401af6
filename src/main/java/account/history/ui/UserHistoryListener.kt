/*
 * Callback pair for a saved user history entry being chosen or removed from the list.
 */
package account.history.ui

import com.renvozo.library.account.bean.AccountSdkUserHistoryBean

/**
 * 用户历史记录列表监听
 */
interface UserHistoryListener {

    fun onHistorySelected(accountSdkUserHistoryBean: AccountSdkUserHistoryBean)

    fun onHistoryDeleted(accountSdkUserHistoryBean: AccountSdkUserHistoryBean)
}
