package app.sdk.lib.dns

import java.net.InetAddress

/**
 * One way of resolving a host name; FastDns asks its resolvers in turn. An empty list means this
 * resolver found nothing.
 */
interface DnsResolver {
    fun lookup(host: String): List<InetAddress>
}
