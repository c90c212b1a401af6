/*
 * Reads the app's channel name from configuration loaded out of the installed package file. Both
 * the raw map and the parsed ChannelInfo are cached in ChannelRegistry, so later calls reuse them.
 * It also reports whether the channel name marks a setup build.
 */
package app.transfer.config

import android.util.Log
import com.blankj.utilcode.util.Utils
import com.renvozo.library.eva.R
import app.channel.ChannelInfo
import app.channel.ChannelRegistry
import app.channel.ChannelUtils
import java.io.File

object ChannelConfig {

    fun getChannel(): String? {
        val context = Utils.getApp()
        // 渠道配置只读取一次，之后复用缓存
        if (ChannelRegistry.channelBase == null) {
            // The map loads under a lock with a second null check, so concurrent first callers
            // load it only once.
            if (ChannelRegistry.channelMap == null) {
                synchronized(ChannelRegistry.lock) {
                    if (ChannelRegistry.channelMap == null) {
                        val map = HashMap<String, Any>()
                        try {
                            ChannelUtils.loadChannelConfig(
                                context, File(context.packageResourcePath), map,
                                context.resources.getBoolean(R.bool.eva_is_verify)
                            )
                        } catch (ex: Exception) {
                            Log.e("Eva", "getChannelConfig failed.", ex)
                        }
                        // Even after a failure the map is stored with whatever it holds and is
                        // never loaded again.
                        ChannelRegistry.channelMap = map
                    }
                }
            }
            val config = ChannelRegistry.channelMap
            ChannelRegistry.channelBase = ChannelInfo(config)
        }
        return (ChannelRegistry.channelBase as ChannelInfo).channel
    }

    fun isSetupChannel(): Boolean {
        // A null channel counts as not setup; the match is case-sensitive and may occur anywhere
        // in the name.
        return getChannel()?.contains("setup") ?: false
    }

}
