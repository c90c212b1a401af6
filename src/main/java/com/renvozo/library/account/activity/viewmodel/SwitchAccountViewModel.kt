/*
 * Owns the account-switch adapter and a DeviceCheckHolder, and requests the history list as soon
 * as it is created.
 */
package com.renvozo.library.account.activity.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.account.devicecheck.DeviceCheckHolder
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean
import java.util.ArrayList

/**
 * 账号切换/帐号管理 ViewModel
 */
class SwitchAccountViewModel(application: Application) : AndroidViewModel(application) {
    val adapter = SwitchAccountAdapter()
    val deviceCheckHolder = DeviceCheckHolder()

    /**
     * Runs once per ViewModel; the callback stores the list in the adapter and refreshes every
     * row.
     */
    init {
        val callback: (histories: ArrayList<AccountSdkUserHistoryBean>) -> Unit = {
            adapter.userHistories = it
            adapter.notifyDataSetChanged()
        }
        deviceCheckHolder.requestHistory(callback)
    }
}
