/*
 * Keeps one APM Uploader built from the application context. Each read of apm first overwrites its
 * reserved params and channel with the current account identifiers and debug channel. The
 * test-server flag is set only once, in init, and construction is synchronized through the
 * companion Lazy.
 */
package com.renvozo.manhattan.utils.thirdparty.apm

import app.apm.upload.Uploader
import com.renvozo.manhattan.AppApplication
import com.renvozo.manhattan.utils.AccountHelper
import com.renvozo.manhattan.utils.UserManager
import com.renvozo.manhattan.utils.debug.config.DebugSwitch

class ApmUtils private constructor() {

    // The user-related context is refreshed on every access.
    val apm: Uploader = Uploader.Builder(AppApplication.instance())
            .build()
        get() {
            field.params.sixthReserved = AccountHelper.getUid()
            field.params.fifthReserved = UserManager.getAccountId()
            field.params.seventhReserved = UserManager.getGid()
            field.params.channel = DebugSwitch.getChannel()
            return field
        }

    init {
        // Reading apm here goes through the getter, so the account params are also stamped at
        // construction.
        apm.params.useTestServer = DebugSwitch.isTestEnv()
    }

    companion object {

        val instance: Lazy<ApmUtils> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ApmUtils()
        }
    }
}
