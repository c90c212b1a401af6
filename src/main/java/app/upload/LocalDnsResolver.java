/*
 * Resolves a host name with the platform's system resolver and turns each address it returns into
 * a record for the Qiniu DNS library, which calls resolve through IResolver.
 */
package app.upload;

import com.qiniu.android.dns.NetworkInfo;

import sdk.util.Logger;

import com.qiniu.android.dns.Domain;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.Record;

import java.io.IOException;
import java.net.InetAddress;

public class LocalDnsResolver implements IResolver {
    @Override
    public Record[] resolve(Domain info, NetworkInfo networkInfo) throws IOException {
        Logger.logDebug("LocalDnsResolver", new StringBuilder("resolve hostname: ").append(info.domain).toString());
        // An unknown host makes getAllByName throw UnknownHostException, an IOException, so a
        // failed lookup reaches the caller as an exception rather than as an empty array.
        InetAddress[] inetAddresses = InetAddress.getAllByName(info.domain);
        
        if (inetAddresses != null && inetAddresses.length > 0) {
            Record[] addresses = new Record[inetAddresses.length];
            for (int i = 0; i < inetAddresses.length; i++) {
                InetAddress addr = inetAddresses[i];
                // Only the textual address varies between records; the other three arguments are
                // the same for every address.
                addresses[i] = new Record(addr.getHostAddress(), 1, 0, 0L);
            }
            return addresses;
        } else {
            return new Record[0];
        }
    }
}
