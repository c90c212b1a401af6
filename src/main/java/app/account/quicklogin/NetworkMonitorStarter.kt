/*
 * Registers QuickLoginNetworkMonitor as a never-removed observer of
 * NetworkStateReceiver.networkAvailable each time run() is called.
 */
package app.account.quicklogin

import app.account.flow.NetworkStateReceiver
import com.renvozo.library.account.quicklogin.QuickLoginNetworkMonitor

object NetworkMonitorStarter : Runnable {
    override fun run() {
        NetworkStateReceiver.networkAvailable
            .observeForever(QuickLoginNetworkMonitor)
    }
}
