/*
 * Watches a Boolean mobile-data flag and, when mobile data comes on, pre-fetches the phone number
 * through QuickLoginUtil.preGetPhone, but only if the carrier has changed or retryOnChange is set,
 * and only if wasMobileNetOpen is false. All state lives in mutable static fields. application
 * must be set before any call, or the operator lookup and the pre-fetch get nothing to work with.
 * updateMobileState keeps wasMobileNetOpen current. getNetworkState is separate from this flow and
 * reduces connectivity to a numeric code.
 */
package com.renvozo.library.account.quicklogin

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import account.login.QuickLoginUtil
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.account.flow.MobileOperatorHelper
import com.renvozo.library.account.util.AccountSdkLog

object QuickLoginNetworkMonitor : Observer<Boolean> {

    @JvmField
    var application: Application? = null

    @JvmField
    var networkChanged = false //网络变化标记
    @JvmField
    var retryOnChange = false //网络变化自动重试标记

    //记录上一次移动网络状态
    @JvmField
    var wasMobileNetOpen = false
    @JvmField
    var mobileNetOpen = false

    override fun onChanged(value: Boolean?) {
        // The !! throws if the LiveData emits null.
        onMobileNetChanged(value!!)
    }

    fun onMobileNetChanged(value: Boolean) {
        mobileNetOpen = value

        //只有移动网络开启后才进行预取号
        if (!mobileNetOpen) {
            return
        }

        // networkChanged is or-ed, so a detected carrier change stays set across calls until a
        // pre-fetch clears it below.
        networkChanged = networkChanged or (MobileOperatorHelper.getMobileOperator(application) !=
                MobileOperatorHelper.queryMobileOperator(application))

        if (!retryOnChange && !networkChanged) {
            return
        }

        //如果开启状态不变化，不进行预取号
        if (wasMobileNetOpen) {
            return
        }

        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("AccountNetworkStateReceiver retry to get phone from network changed")
        }
        application?.let {
            QuickLoginUtil.preGetPhone(it, 1)
        }
        networkChanged = false
    }

    @JvmStatic
    fun getNetworkState(context: Context): Int {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CHANGE_NETWORK_STATE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // -2 means the network-state permission is missing, and no lookup is attempted.
            return -2
        }
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.allNetworks.map { it to cm.getNetworkCapabilities(it) }
            .filter { it.second?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true }
            .run {
                val hasWifi = any { it.second?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true }
                // Mobile counts only for a cellular network that is not also Wi-Fi. If there is
                // none, this falls back to a reflective getMobileDataEnabled call, and any failure
                // there becomes false.
                val hasMobile =
                    any { it.second?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) != true && it.second?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true }
                        .takeIf { it } ?: kotlin.runCatching {
                        val cs = Class.forName(cm.javaClass.name)
                        val method = cs.getDeclaredMethod("getMobileDataEnabled")
                        method.isAccessible = true
                        method.invoke(cm) as Boolean
                    }.getOrDefault(false)
                // For example, Wi-Fi plus cellular gives 3, Wi-Fi alone 2, cellular alone 1, and
                // neither 0.
                when {
                    hasWifi && hasMobile -> 3
                    hasWifi -> 2
                    hasMobile -> 1
                    else -> 0
                }
            }
    }

    @JvmStatic
    fun updateMobileState(open: Boolean) {
        //记录上一次网络状态,移动网络没开的情况下切换wifi、无网的网络变化不通知
        if (wasMobileNetOpen && !open) {
            // This runs while wasMobileNetOpen is still true, so it can record a carrier change
            // but stops before pre-fetching.
            onMobileNetChanged(mobileNetOpen)
        }
        wasMobileNetOpen = open
    }
}
