/*
 * Common base for request timing statistics. Callers fill in the millisecond totals and event
 * counters, fillData turns them into averages and ratios, and buildReport calls fillData and then
 * renders a fixed-width text table. Each phase gets two figures: an Avg that spreads its time over
 * all requests, and a PerCall that divides by how often that phase ran. The output therefore
 * always reflects the totals at the moment of the call.
 */
package net.welrolor;

import app.util.NetUtil;

/**
 * 总耗时, 等待耗时,    尝试耗时,	尝试次数, 尝试平均耗时
 */
public abstract class BaseStat {

    public long allTimeMs = 0, awaitTimeMs = 0, tryTimeMs = 0;

    public long dnsTimeMs = 0, tcpTimeMs = 0, sslTimeMs = 0, sendTimeMs = 0, firstPacketTimeMs = 0, remainTimeMs = 0;

    /**
     * These per-phase counters are the divisors for the PerCall figures in fillData.
     */
    public int tryCount = 0, dnsCount = 0, tcpCount = 0, sslCount = 0, sendCount = 0, firstPacketCount = 0, remainCount = 0;

    // 使用默认连接类型的次数
    public int connTypeDefaultCount = 0;
    // 使用 hubble 连接类型的次数
    public int hubbleCount = 0;
    // 连接类型发生变化的次数
    public int changeCount = 0;
    // 尝试的总次数
    public int tryNumTotal = 0;
    // 连接重用次数
    public int reuseCount = 0;
    public int netErrorCount = 0, httpErrorCount = 0;

    // 使用 HttpURLConnection 的次数
    public int httpUrlConnCount = 0;

    /**
     * 请求总数
     */
    public int allCount = 0;

    /**
     * These derived fields are written by fillData alone, so they read zero until it runs.
     */
    public double allAvgMs = 0, awaitAvgMs = 0, tryPerAttemptMs = 0, tryAvgMs = 0;

    public double dnsPerCallMs= 0, dnsAvgMs = 0,  tcpPerCallMs = 0, tcpAvgMs = 0, sslPerCallMs = 0, sslAvgMs = 0,
            sendPerCallMs = 0, sendAvgMs = 0, firstPacketPerCallMs = 0, firstPacketAvgMs = 0, remainPerCallMs = 0, remainAvgMs = 0;

    /**
     * Most are fractions of allCount that buildReport prints times 100. tryNumRatio is printed as
     * is, so 12 tries over 10 requests shows 1.20.
     */
    public double connTypeDefaultRatio = 0, hubbleRatio = 0, changeRatio = 0, tryNumRatio = 0, reuseRatio = 0, netErrorRatio = 0, httpErrorRatio = 0;




    /**
     * Example: dnsTimeMs 300, allCount 10 and dnsCount 2 give dnsAvgMs 30 and dnsPerCallMs 150.
     * tryTimeMs pairs the same way with allCount and tryCount.
     */
    public void fillData() {

        this.allAvgMs = NetUtil.ratio(allTimeMs, allCount);
        this.awaitAvgMs = NetUtil.ratio(awaitTimeMs, allCount);
        this.tryAvgMs = NetUtil.ratio(tryTimeMs, allCount);
        this.tryPerAttemptMs = NetUtil.ratio(tryTimeMs, tryCount);

        this.dnsAvgMs = NetUtil.ratio(dnsTimeMs, allCount);
        this.dnsPerCallMs = NetUtil.ratio(dnsTimeMs, dnsCount);

        this.tcpAvgMs = NetUtil.ratio(tcpTimeMs, allCount);
        this.tcpPerCallMs = NetUtil.ratio(tcpTimeMs, tcpCount);

        this.sslAvgMs = NetUtil.ratio(sslTimeMs, allCount);
        this.sslPerCallMs = NetUtil.ratio(sslTimeMs, sslCount);

        this.sendAvgMs = NetUtil.ratio(sendTimeMs, allCount);
        this.sendPerCallMs = NetUtil.ratio(sendTimeMs, sendCount);


        this.firstPacketAvgMs = NetUtil.ratio(firstPacketTimeMs, allCount);
        this.firstPacketPerCallMs = NetUtil.ratio(firstPacketTimeMs, firstPacketCount);

        this.remainAvgMs = NetUtil.ratio(remainTimeMs, allCount);
        this.remainPerCallMs = NetUtil.ratio(remainTimeMs, remainCount);

        this.connTypeDefaultRatio = NetUtil.ratio(connTypeDefaultCount, allCount);
        this.hubbleRatio = NetUtil.ratio(hubbleCount, allCount);
        this.changeRatio = NetUtil.ratio(changeCount, allCount);

        this.tryNumRatio = NetUtil.ratio(tryNumTotal, allCount);
        this.reuseRatio = NetUtil.ratio(reuseCount, allCount);
        this.netErrorRatio = NetUtil.ratio(this.netErrorCount, allCount);
        this.httpErrorRatio = NetUtil.ratio(this.httpErrorCount, allCount);
    }

    public String buildReport() {
        fillData();

        StringBuilder sb = new StringBuilder();

        // Each phase row right-aligns the name in 21 columns followed by (ms), left-aligns the Avg
        // value in 10 columns, then adds the PerCall value.
        String fmtEle = "%21s(ms) %-10s %s %n";
        String strAwaitAvgMs = String.format("%1.2f", awaitAvgMs);
        // Await has no per-call figure, so its third column stays blank.
        sb.append(String.format(fmtEle, "await", strAwaitAvgMs, ""));

        // The try row is skipped unless tryAvgMs is positive.
        if (tryAvgMs > 0) {
            sb.append(String.format(fmtEle, "try", String.format("%1.2f", tryAvgMs), String.format("%1.2f", tryPerAttemptMs)));
        }

        sb.append(String.format(fmtEle, "dns", String.format("%1.2f", dnsAvgMs), String.format("%1.2f", dnsPerCallMs)));
        sb.append(String.format(fmtEle, "tcp", String.format("%1.2f", tcpAvgMs), String.format("%1.2f", tcpPerCallMs)));
        // A zero ssl figure prints as --- instead of 0.00.
        sb.append(String.format(fmtEle, "ssl", sslAvgMs == 0 ? "---" : String.format("%1.2f", sslAvgMs), sslPerCallMs == 0 ? "---" : String.format("%1.2f", sslPerCallMs)));
        sb.append(String.format(fmtEle, "send", String.format("%1.2f", sendAvgMs), String.format("%1.2f", sendPerCallMs)));
        sb.append(String.format(fmtEle, "firstPacket", String.format("%1.2f", firstPacketAvgMs), String.format("%1.2f", firstPacketPerCallMs)));
        sb.append(String.format(fmtEle, "remain", String.format("%1.2f", remainAvgMs), String.format("%1.2f", remainPerCallMs)));

        // Summary rows switch to a 25-column right-aligned label with one value.
        fmtEle = "%25s %s %n";
        sb.append(String.format(fmtEle, "all(ms)", String.format("%1.2f", allAvgMs)));
        sb.append(String.format(fmtEle, "tryNum", String.format("%1.2f", tryNumRatio)));
        sb.append(String.format(fmtEle, "reuse", String.format("%1.2f%%", reuseRatio * 100d)));


        // 尝试次数超出请求总数的部分
        int diff = tryNumTotal - allCount;
        // diff counts attempts beyond one per request and shows only when positive. For example,
        // try 12 and all 10 append ->+2->16.67%, which is 2 out of the 12 tries.
        sb.append("    ").append("number all=").append(allCount)
                .append(" reuse=").append(reuseCount)
                .append(" try=").append(tryNumTotal)
                .append(diff > 0 ? "->" + "+" + diff + "->" + String.format("%1.2f%%", NetUtil.ratio(diff, tryNumTotal) * 100d) : "");

        // Error parts are appended only for nonzero counts, on the same line as the numbers.
        if (netErrorCount > 0) {
            sb.append(" netError:").append(netErrorCount).append("->").append(String.format("%1.2f%%", netErrorRatio * 100d));
        }
        if (httpErrorCount > 0) {
            sb.append(" httpError:").append(httpErrorCount).append("->").append(String.format("%1.2f%%", httpErrorRatio * 100d));
        }
        sb.append("\n");
        // Each connection type count is followed by its percent of allCount.
        sb.append("    ").append(String.format("connection type def=%d->%s; hubble=%d->%s; change=%d->%s", connTypeDefaultCount, String.format("%1.2f%%", connTypeDefaultRatio * 100d),
                hubbleCount, String.format("%1.2f%%", hubbleRatio * 100d),
                changeCount, String.format("%1.2f%%", changeRatio * 100d))).append("\n");

        // Printed only when some request used HttpURLConnection. For example, 3 of 12 gives
        // 25.00%.
        if (httpUrlConnCount > 0) {
            sb.append("    ").append(String.format("isHttpUrlConnection:%d->%s", httpUrlConnCount, String.format("%1.2f%%", (double) httpUrlConnCount * 100d / allCount))).append("\n");
        }

        return sb.toString();
    }
}
