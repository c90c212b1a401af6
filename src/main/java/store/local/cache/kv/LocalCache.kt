package store.local.cache.kv

import com.blankj.utilcode.util.CacheDiskUtils
import java.io.Serializable

/**
 * A named key-value cache kept on disk (blankj CacheDiskUtils, one directory per name).
 */
class LocalCache private constructor(private val disk: CacheDiskUtils) {

    fun get(key: String): Any? = disk.getSerializable(key)

    fun put(key: String, value: Serializable) = disk.put(key, value)

    companion object {
        @JvmStatic
        fun getInstance(name: String): LocalCache = LocalCache(CacheDiskUtils.getInstance(name))
    }
}
