/*
 * Checks FastDns against a loopback name and a name that can never resolve: the loopback name's
 * addresses are cached and handed back as the same list object, while the failed lookup returns an
 * empty list that is not cached.
 */
package com.renvozo.library.dns;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.renvozo.testing.AppTestBase;

import java.net.InetAddress;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** FastDns: a lookup goes through the resolvers and is cached; a host nobody finds is not. */
@RunWith(RobolectricTestRunner.class)
public class FastDnsTest extends AppTestBase {

    @Test
    public void resolvesThenAnswersFromTheCache() {
        FastDns dns = FastDns.getInstance();
        List<InetAddress> first = dns.getIPByDomain("localhost");
        assertFalse(first.isEmpty());
        assertTrue(first.get(0).isLoopbackAddress());
        assertTrue(dns.getCache().containsKey("localhost"));
        // Identity, not equality, shows that the second answer came from the cache and not from a
        // second resolve.
        assertSame(first, dns.getIPByDomain("localhost"));

        // The reserved .invalid top-level domain never resolves, so the lookup returns an empty
        // list instead of throwing.
        assertTrue(dns.getIPByDomain("no-such-host.invalid").isEmpty());
        assertFalse(dns.getCache().containsKey("no-such-host.invalid"));
    }
}
