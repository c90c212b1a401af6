package com.renvozo.manhattan.utils.thirdparty.apm

import com.renvozo.manhattan.AppApplication
import vendor.core.common.base.UserManager
import vendor.core.common.base.env.DebugSwitch
import vendor.core.sdk.account.helper.AccountHelper
import vendor.core.sdk.monitor.apm.Apm

class ApmUtils private constructor() {

    // The user-related context is refreshed on every access.
    val apm: Apm = Apm.Builder(AppApplication.instance())
            .build()
        get() {
            field.apmContext.uid = AccountHelper.getUid()
            field.apmContext.accountId = UserManager.getAccountId()
            field.apmContext.gid = UserManager.getGid()
            field.apmContext.channel = DebugSwitch.getChannel()
            return field
        }

    init {
        // Set once at construction, unlike the user fields that the getter refreshes. Reading apm
        // here also runs that getter.
        apm.apmContext.testEnvironment = DebugSwitch.isTestEnv()
    }

    companion object {

        /**
         * Synchronized so that concurrent first accesses build only one Apm.
         */
        val instance: Lazy<ApmUtils> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ApmUtils()
        }
    }
}
