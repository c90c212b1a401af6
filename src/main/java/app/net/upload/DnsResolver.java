/*
 * Answers OkHttp host lookups by passing each host name to the shared FastDns resolver, through
 * one shared instance.
 */
package app.net.upload;

import com.renvozo.library.dns.FastDns;

import java.net.InetAddress;
import java.util.List;

import okhttp3.Dns;

/**
 * 通过 FastDns 解析域名.
 */
public final class DnsResolver implements Dns {
    public static final DnsResolver instance = new DnsResolver();

    @Override
    public List<InetAddress> lookup(String host) {
        return FastDns.getInstance().getIPByDomain(host);
    }
}
