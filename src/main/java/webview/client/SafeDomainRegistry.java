/*
 * Process-wide singleton holding header listeners and safe host suffixes; isSafeDomain accepts a
 * host that equals a listed domain or ends with it at a dot boundary.
 */
package webview.client;

import android.text.TextUtils;

import app.webcallback.ResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners that add headers to the pages CommonWebView loads, and the hosts that count as safe.
 */
public class SafeDomainRegistry {
    private static final SafeDomainRegistry INSTANCE = new SafeDomainRegistry();

    /**
     * Copy-on-write lets the listeners be iterated while others are added, without locking.
     */
    public final List<ResponseListener> headerListeners = new CopyOnWriteArrayList<>();
    public final List<String> safeDomains = new ArrayList<>();

    public static SafeDomainRegistry getInstance() {
        return INSTANCE;
    }

    public boolean isSafeDomain(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        synchronized (safeDomains) {
            for (String domain : safeDomains) {
                // With example.com listed, a.example.com passes and badexample.com does not;
                // .example.com admits subdomains but not example.com itself.
                if (host.equals(domain) || host.endsWith(domain.startsWith(".") ? domain : "." + domain)) {
                    return true;
                }
            }
        }
        return false;
    }
}
