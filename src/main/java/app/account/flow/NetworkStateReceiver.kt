/*
 * Listens to system network callbacks and publishes, through the shared networkAvailable LiveData,
 * whether the network named in the latest available or lost callback has internet capability. Both
 * callbacks log when debugging is on and then call checkNetworkState, which reads capabilities
 * from the companion's mConnManager. That field must be set before any callback arrives, or the
 * lateinit access throws.
 */
package app.account.flow

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.lifecycle.MutableLiveData
import com.renvozo.library.account.util.AccountSdkLog

/**
 * 监听网络变化，并通过 [networkAvailable] 发布当前网络是否可以上网
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class NetworkStateReceiver : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        super.onAvailable(network)

        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("AccountNetworkStateReceiver: onAvailable $network")
        }

        checkNetworkState(network)
    }

    override fun onLost(network: Network) {
        super.onLost(network)

        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("AccountNetworkStateReceiver: onLost")
        }

        checkNetworkState(network)
    }

    fun checkNetworkState(network: Network) {
        // A null result, which can come from a network that is already gone, makes hasInternet
        // null and the posted value false.
        val networkCapabilities = mConnManager.getNetworkCapabilities(network)

        val hasInternet =
            networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)

        AccountSdkLog.debug("AccountNetworkStateReceiver: checkNetworkState $hasInternet")

        // postValue hands the value to the main thread, so observers see it later and, when
        // several posts come quickly, only the latest.
        networkAvailable.postValue(hasInternet ?: false)
    }

    companion object {

        lateinit var mConnManager: ConnectivityManager

        var instance: NetworkStateReceiver? = null

        val networkAvailable = MutableLiveData<Boolean>()
    }
}
