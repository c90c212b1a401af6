package app.net.dns

import app.sdk.lib.dns.DnsResolver
import java.net.InetAddress
import java.util.ArrayList
import okhttp3.Dns

class SystemDnsLookup : DnsResolver {
    override fun lookup(host: String): List<InetAddress> {
        return try {
            Dns.SYSTEM.lookup(host)
        } catch (e: Throwable) {
            // If system lookup fails or host doesn't exist, return empty list
            ArrayList()
        }
    }
}
