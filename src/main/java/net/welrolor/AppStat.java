/*
 * Adds the raw totals and counters of many OkHttpStat objects into one app-wide stat, then logs
 * the result. Each per-client report is logged first. BaseStat.buildReport calls fillData, so
 * averages and ratios are never summed; they are recomputed from the summed totals.
 */
package net.welrolor;

import java.util.List;

import app.log.LogHelper;
import app.util.LogHolder;
import app.util.StringHelper;

/**
 * app 整体的网络请求的统计指标, 由各 OkHttpStat 汇总而成
 */
public class AppStat extends BaseStat {

    public void aggregate(List<OkHttpStat> list) {
        // An empty list logs a note and returns before any summing or summary.
        if (list.size() == 0) {
            LogHelper logger = LogHolder.logger;
            logger.debugWithThrowable(logger.tag, "allRequestStat return. empty.", null);
            return;
        }

        // Values are added onto what this object already holds. For example, stats with allCount 3
        // and 5 give 8 after one call and 16 after a second call on the same instance.
        for (OkHttpStat stat : list) {
            String report = stat.buildReport();
            LogHolder.logger.debug(report);

            this.allTimeMs += stat.allTimeMs;
            this.awaitTimeMs += stat.awaitTimeMs;
            this.tryTimeMs += stat.tryTimeMs;

            this.dnsTimeMs += stat.dnsTimeMs;
            this.tcpTimeMs += stat.tcpTimeMs;
            this.sslTimeMs += stat.sslTimeMs;
            this.sendTimeMs += stat.sendTimeMs;
            this.firstPacketTimeMs += stat.firstPacketTimeMs;
            this.remainTimeMs += stat.remainTimeMs;

            this.tryCount += stat.tryCount;
            this.dnsCount += stat.dnsCount;
            this.tcpCount += stat.tcpCount;
            this.sslCount += stat.sslCount;
            this.sendCount += stat.sendCount;
            this.firstPacketCount += stat.firstPacketCount;
            this.remainCount += stat.remainCount;

            this.connTypeDefaultCount += stat.connTypeDefaultCount;
            this.hubbleCount += stat.hubbleCount;
            this.changeCount += stat.changeCount;

            this.tryNumTotal += stat.tryNumTotal;
            this.reuseCount += stat.reuseCount;
            this.allCount += stat.allCount;

            this.netErrorCount += stat.netErrorCount;
            this.httpErrorCount += stat.httpErrorCount;

            this.httpUrlConnCount += stat.httpUrlConnCount;

        }

        String report = StringHelper.newBuilderWithPrefix("app all request stat :", "\n").append(super.buildReport()).toString();
        LogHolder.logger.debug(report);


    }

}
