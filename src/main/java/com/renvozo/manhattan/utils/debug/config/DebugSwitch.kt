package com.renvozo.manhattan.utils.debug.config

import app.transfer.config.ChannelConfig
import app.transfer.config.ServerEnv

/**
 * Build and server settings the program reads: the install channel and whether the app talks to
 * the test servers (the server environment chosen in the debug panel).
 */
object DebugSwitch {

    @JvmStatic
    fun isTestEnv(): Boolean = !ServerEnv.isReleaseEnv()

    @JvmStatic
    fun getChannel(): String? = ChannelConfig.getChannel()
}
