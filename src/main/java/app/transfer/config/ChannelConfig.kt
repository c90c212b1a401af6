package app.transfer.config

import android.util.Log
import com.renvozo.groupdating.ManhattanApp
import com.renvozo.library.eva.R
import app.channel.c
import app.channel.d
import app.channel.e
import java.io.File

object ChannelConfig {

    fun getChannel(): String? {
        val context = ManhattanApp.getAppContext()
        // 渠道配置只读取一次，之后复用缓存
        if (e.a == null) {
            if (e.b == null) {
                // Double-checked: only the first thread to get here builds the map; later calls
                // reuse it.
                synchronized(e.c) {
                    if (e.b == null) {
                        val map = HashMap<String, Any>()
                        try {
                            d.b(
                                context, File(context.packageResourcePath), map,
                                context.resources.getBoolean(R.bool.eva_is_verify)
                            )
                        } catch (ex: Exception) {
                            Log.e("Eva", "getChannelConfig failed.", ex)
                        }
                        e.b = map
                    }
                }
            }
            val config = e.b
            e.a = c(config)
        }
        return (e.a as c).a
    }

    fun isSetupChannel(): Boolean {
        return getChannel()?.contains("setup") ?: false
    }

}
