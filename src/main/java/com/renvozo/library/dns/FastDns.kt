/*
 * Resolves host names to addresses through a process-wide singleton. It keeps a map from host to
 * address list in front of an ordered array of resolvers, which by default holds only the system
 * lookup. getIPByDomain answers from the map when it can and otherwise asks each resolver in turn.
 */
package com.renvozo.library.dns

import app.net.dns.SystemDnsLookup
import app.sdk.lib.dns.DnsResolver
import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class FastDns private constructor() {
    val cache: ConcurrentHashMap<String, Any> = ConcurrentHashMap()
    val resolver = SystemDnsLookup()

    /**
     * The order sets which resolver is tried first; replacing the array leaves already cached
     * answers in place.
     */
    var resolvers: Array<DnsResolver> = arrayOf(resolver)


    private val lock = Any()

    /**
     * Answers from the cache; on a miss asks each resolver in turn and caches the first answer
     * that holds an address. Empty when none finds the host.
     */
    fun getIPByDomain(host: String): List<InetAddress> {
        // A cached entry that isn't a List counts as a miss, and the lookup result then overwrites
        // it.
        @Suppress("UNCHECKED_CAST")
        (cache[host] as? List<InetAddress>)?.let { return it }
        for (dnsResolver in resolvers) {
            val addresses = dnsResolver.lookup(host)
            // An unknown host therefore reaches every resolver again on each call.
            if (addresses.isNotEmpty()) {
                cache[host] = addresses
                return addresses
            }
        }
        return emptyList()
    }

    private val compileHostThreadPool: ExecutorService by lazy {
        ThreadPoolExecutor(
            0x1,
            0x4,
            0x3c,
            TimeUnit.SECONDS,
            LinkedBlockingQueue(),
            ThreadPoolExecutor.DiscardPolicy()
        )
    }

    companion object {
        @Volatile
        @get:JvmName("instanceOrNew")
        private var instance: FastDns? = null
            get() {
                // Double-checked creation: the volatile read skips the lock once an instance
                // exists.
                return if (field == null) {
                    synchronized(FastDns::class) {
                        if (field == null) {
                            field = FastDns()
                        }
                        field
                    }
                } else {
                    field
                }
            }

        @JvmStatic
        fun getInstance(): FastDns {
            // The getter never returns null, so this assertion cannot throw.
            return instance!!
        }
    }
}
