/* Stand-in for the YY login SDK (com.unionyy.mobile.magnet), a service this machine cannot reach. Written from the app's call sites; it answers as the SDK does when YY login is not available. */
package com.unionyy.mobile.magnet.core.init

import android.app.Application

/** The options Magnet.init is configured with, through a builder block. */
class MagnetOption {
    var application: Application? = null
        private set
    var appName: String? = null
        private set
    val udbOption = UdbOption()
    val thirdPartyOption = ThirdPartyOption()

    fun setApplication(application: Application) {
        this.application = application
    }

    fun setAppName(appName: String) {
        this.appName = appName
    }

    fun udb(block: UdbOption.() -> Unit) {
        udbOption.block()
    }

    fun thirdParty(block: ThirdPartyOption.() -> Unit) {
        thirdPartyOption.block()
    }

    /** The YY account-system (UDB) credentials of the app. */
    class UdbOption {
        var appid: String? = null
            private set
        var appKey: String? = null
            private set

        fun setAppid(appid: String) {
            this.appid = appid
        }

        fun setAppKey(appKey: String) {
            this.appKey = appKey
        }
    }

    /** The third-party (the app itself) credentials. */
    class ThirdPartyOption {
        var source: String? = null
            private set
        var appKey: String? = null
            private set

        /** Joins a channel and a project name into one source name. */
        fun and(channel: String?, projectName: String?): String = listOfNotNull(channel, projectName).joinToString("&")

        fun setSource(source: String) {
            this.source = source
        }

        fun setAppKey(appKey: String) {
            this.appKey = appKey
        }
    }
}
