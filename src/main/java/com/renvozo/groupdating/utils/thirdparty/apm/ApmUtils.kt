/*
 * Wraps the shared uploader in a lazily created singleton. The first access to instance builds the
 * Uploader from the application and sets its test-server flag from the channel check. Each
 * getApmConfig call then rewrites the reserved fields and channel from the current account and
 * user before returning it.
 */
package com.renvozo.groupdating.utils.thirdparty.apm

import com.renvozo.groupdating.ManhattanApp
import app.download.permission.UserInfo
import app.transfer.config.ChannelConfig
import app.account.event.AccountSdkFacade
import app.apm.upload.Uploader

class ApmUtils private constructor() {
    init {
        //初始化
        Uploader.Builder(ManhattanApp.getInstance())
            .build()
        getApmConfig().params.useTestServer = ChannelConfig.isSetupChannel()
    }

    /**
     * 获取 [Uploader]
     */
    fun getApmConfig(): Uploader {
        return Uploader.getInstance().apply {
            params.eighthReserved = AccountSdkFacade.getAccessToken()
            params.sixthReserved = UserInfo.getUserIdStr()
            params.seventhReserved = UserInfo.getChannelId()
            params.channel = ChannelConfig.getChannel()
        }
    }

    companion object {
        /**
         * SYNCHRONIZED makes concurrent first accesses share one instance, so the init block runs
         * only once.
         */
        val instance: ApmUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ApmUtils()
        }
    }
}
