/*
 * Completion callback for a contact upload. On success it stores the current time under
 * CONTACTS_RECORD_TIME in the ACCOUNT_COMMON_TABLE preferences, and it logs the result when
 * debugging is on. The given EmptyRunnable always runs last.
 */
package com.renvozo.library.account.util

import android.content.Context
import app.account.flow.EmptyRunnable
import app.tracking.TrackingApplication

class ContactsUploadCallback(private val emptyRunnable: EmptyRunnable) :
    (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        if (result) {
            val now = System.currentTimeMillis()
            with(
                TrackingApplication.currentApplication.getSharedPreferences("ACCOUNT_COMMON_TABLE",
                    Context.MODE_PRIVATE).edit()) {
                putLong("CONTACTS_RECORD_TIME", now)
                // apply commits to memory at once and writes to disk asynchronously.
                apply()
            }
        }
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("AccountContactUtils uploadContacts complete, result = $result")
        }
        // 无论结果如何都会执行完成回调
        emptyRunnable.run()
    }
}
