/*
 * Keeps per-URL OkHttp request statistics keyed by label and uses their request counts to pick
 * which queued URLs get connections built ahead of time. Entries are ranked by allCount, highest
 * first, with this class as its own comparator. buildConnections consumes pendingUrls and acts
 * only on URLs that match one of the top 17 ranked entries. reportStat either aggregates every
 * entry into an AppStat or builds and logs the report of one entry.
 */
package app.netstat;

import android.text.TextUtils;
import android.webkit.URLUtil;

import app.network.metric.NetConfig;
import app.network.metric.NetworkReporter;
import net.welrolor.AppStat;
import net.welrolor.BaseStat;
import net.welrolor.OkHttpStat;
import net.ixredor.RequestSummary;
import app.util.LogHolder;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import okhttp3.OkHttpClient;

public class RequestStatBox implements Comparator {
    public List<String> pendingUrls = new LinkedList<>();
    public Hashtable<String, OkHttpStat> statInfos = new Hashtable<>();
    public List<RequestSummary> reportQueue = new LinkedList<>();
    public List<RequestSummary> uploadQueue = new LinkedList<>();

    public List<String> topUrls;


    /**
     * pendingUrls is copied and cleared before the enabled check, so URLs queued while
     * NetConfig.defaultEnabled is false are dropped rather than kept for later.
     */
    public void buildConnections() {
        if (pendingUrls.size() == 0) {
            return;
        }
        List<String> tmpUrls = new LinkedList<>();
        tmpUrls.addAll(pendingUrls);
        pendingUrls.clear();
        if (!NetConfig.defaultEnabled) {
            LogHolder.logger.debugWithThrowable(LogHolder.logger.tag, "RequestStatBox buildConnection return. enable=false.", null);
            return;
        }
        // The ranking is built once per call and reused for every URL in the batch.
        LinkedList<OkHttpStat> rs = sortedStatInfos();
        for (String u : tmpUrls) {
            OkHttpStat okHttpStat = null;
            // Only the 17 most requested entries are considered.
            if (rs.size() != 0 && URLUtil.isNetworkUrl(u)) {
                int count = Math.min(rs.size(), 17);
                for (int i = 0; i < count; i++) {
                    OkHttpStat r = rs.get(i);
                    // Matching ignores case, so a URL that differs from a label only in letter
                    // case still finds the entry; non-network URLs skip the search entirely.
                    if (r.label.equalsIgnoreCase(u)) {
                        LogHolder.logger.debug(r.label + " is topN:" + i);
                        okHttpStat = r;
                        break;
                    }
                }
            }
            if (okHttpStat != null) {
                WeakReference<OkHttpClient> okHttpClientRef = okHttpStat.okHttpClientRef;
                OkHttpClient chosenClient = null;
                Object client = null;
                // The stat holds its client weakly; a missing or cleared reference leaves
                // chosenClient null, and the URL is only logged.
                if (okHttpClientRef != null && (client = okHttpClientRef.get()) instanceof OkHttpClient) {
                    chosenClient = (OkHttpClient) client;
                }
                if (chosenClient == null) {
                    LogHolder.logger.debug("buildConnection skip, okHttpClient had been GC. " + u);
                } else {
                    NetworkReporter.buildConnections(chosenClient, null, u);
                }
            } else {
                LogHolder.logger.debug("buildConnection skip, because isn't TopN or doesn't exist request ever. " + u);
            }
        }
    }

    /**
     * An empty or null query aggregates every entry; otherwise the query is looked up as an exact,
     * case-sensitive Hashtable key, unlike the case-insensitive match in buildConnections.
     */
    public void reportStat(String query) {
        LinkedList<OkHttpStat> rs = null;
        if (TextUtils.isEmpty(query)) {
            rs = sortedStatInfos();
            if (rs.size() > 0) {
                AppStat appStat = new AppStat();
                appStat.aggregate(rs);
            } else {
                LogHolder.logger.debugWithThrowable(LogHolder.logger.tag, "can't find any statInfos", null);
            }
        } else {
            OkHttpStat selected = statInfos.get(query);
            if (selected != null) {
                selected.fillData();
                String jsonString = selected.buildReport();
                LogHolder.logger.debug(jsonString);
            } else {
                LogHolder.logger.debug("can't find statInfo of " + query);
            }
        }
    }

    public final LinkedList<OkHttpStat> sortedStatInfos() {
        LinkedList<OkHttpStat> sortedStatInfos = new LinkedList<>();
        Enumeration<OkHttpStat> statInfoEnumeration = statInfos.elements();
        while (statInfoEnumeration.hasMoreElements()) {
            sortedStatInfos.add(statInfoEnumeration.nextElement());
        }
        Collections.sort(sortedStatInfos, this);
        return sortedStatInfos;
    }

    @Override
    public int compare(Object o1, Object o2) {
        BaseStat s1 = (OkHttpStat) o1;
        BaseStat s2 = (OkHttpStat) o2;
        // Sorts in descending order of allCount: counts 10 and 3 compare to -1, so 10 comes first;
        // equal counts keep their order because Collections.sort is stable.
        return s1.allCount == s2.allCount ? 0 : (s1.allCount > s2.allCount ? -1 : 1);
    }
}
