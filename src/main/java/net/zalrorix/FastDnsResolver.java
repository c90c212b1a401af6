/*
 * OkHttp Dns that logs each hostname and returns the address list FastDns's shared instance
 * resolves for it.
 */
package net.zalrorix;

import com.renvozo.library.dns.FastDns;

import app.util.LogHolder;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
* 通过 FastDns 解析域名
*/
public class FastDnsResolver implements Dns {
	public static int count;
	@Override
	public List<InetAddress> lookup(String hostname) throws UnknownHostException {
		LogHolder.logger.debug("HubbleDns lookup " + hostname);
		return FastDns.getInstance().getIPByDomain(hostname);
	}
}
