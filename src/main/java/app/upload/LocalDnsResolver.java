package app.upload;

import com.qiniu.android.dns.NetworkInfo;

import sdk.util.Logger;

import i.t.a.c.b;
import i.t.a.c.c;
import i.t.a.c.f;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Resolves through the system resolver. Each address becomes one entry, in the order returned.
 */
public class LocalDnsResolver implements c {
    @Override
    public f[] a(b info, NetworkInfo networkInfo) throws IOException {
        Logger.logDebug("LocalDnsResolver", new StringBuilder("resolve hostname: ").append(info.a).toString());
        InetAddress[] inetAddresses = InetAddress.getAllByName(info.a);
        
        if (inetAddresses != null && inetAddresses.length > 0) {
            f[] addresses = new f[inetAddresses.length];
            for (int i = 0; i < inetAddresses.length; i++) {
                InetAddress addr = inetAddresses[i];
                addresses[i] = new f(addr.getHostAddress(), 1, 0, 0L);
            }
            return addresses;
        } else {
            // Returns an empty array, never null.
            return new f[0];
        }
    }
}
