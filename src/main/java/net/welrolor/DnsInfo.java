/*
 * Collects DNS server addresses from ConnectivityManager for every network whose type matches the
 * active network's type. fromContext returns null for a null Context. Otherwise it returns a
 * DnsInfo whose dnsServers is null when no address was found, and otherwise holds the host address
 * strings in network order, duplicates included.
 */
package net.welrolor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.util.LinkedList;
import java.util.List;

import app.util.NetUtil;

public class DnsInfo {
    public String [] dnsServers;

    public DnsInfo(String [] dnsServers) {
        this.dnsServers = dnsServers;
    }
    public static DnsInfo fromContext(Context ctx) {
        DnsInfo result = null;
        Boolean useSysTem = NetUtil.pluginOk;
        String[] stringArray = null;
        if (ctx != null) {
            LinkedList<String> dnsInfos = new LinkedList<>();
            ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                try {
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    // Networks are matched by type, not identity, so every network of the active
                    // type contributes its servers.
                    for (Network network : connectivityManager.getAllNetworks()) {
                        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                        if (networkInfo != null && networkInfo.getType() == activeNetworkInfo.getType()) {
                            LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
                            List<InetAddress> dnses = linkProperties.getDnsServers();
                            for (InetAddress inetAddress : dnses) {
                                dnsInfos.add(inetAddress.getHostAddress());
                            }
                        }
                    }

                } catch (Throwable e) {
                    // Any Throwable during the scan is printed and ends it, and addresses gathered
                    // before it are still returned.
                    e.printStackTrace();
                }
            }

            // An empty list yields a DnsInfo with null dnsServers rather than an empty array.
            if (!dnsInfos.isEmpty()) {
                stringArray = dnsInfos.toArray(new String[dnsInfos.size()]);
            }

            result =  new DnsInfo(stringArray);
        }
        return result;

    }
}
