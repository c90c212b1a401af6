/*
 * Turns finished HTTP request records into summaries with an error code and per-phase timings,
 * adds them to per-host connection statistics, and buffers sampled JSON entries for periodic
 * upload through an APM reporter. Work is serialized on one "hubble.work" HandlerThread: the
 * static entry points post message 3 for a finished request or 7 for a plugin error report, and
 * handleMessage dispatches them. A remote strategy request moves the state field from 0 to 1, then
 * to 2 (uploads and alarms allowed) or 3 (stopped), and also loads sampling rates, blacklisted
 * URLs and the stacktrace flag. The static flags initDone, apmReady, switchOn and timeoutMs are
 * shared by every instance.
 */
package app.network.metric;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.webkit.URLUtil;

import com.renvozo.hubble.KitReceiver;
import com.renvozo.hubble.exception.MissingNetPermissionException;
import com.renvozo.library.gdprsdk.GDPRManager;

import net.welrolor.DnsInfo;
import net.welrolor.ErrorReport;
import net.welrolor.NetInfo;
import net.welrolor.OkHttpStat;
import net.ixredor.RequestRecord;
import net.ixredor.RequestSummary;
import app.transfer.config.ServerEnv;
import app.netstat.BuildCallback;
import app.netstat.PendingBuffer;
import app.netstat.PreconnectTask;
import app.netstat.RequestJsonBuilder;
import app.netstat.RequestStatBox;
import app.netstat.Sample;
import app.netstat.UrlBlacklist;
import app.util.ApmReporter;
import app.util.LogHolder;
import app.util.NetUtil;

import java.io.EOFException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLKeyException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

import okhttp3.Address;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.internal.connection.RealConnection;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONObject;

public class NetworkReporter implements Handler.Callback {
    public NetConfig config = new NetConfig();
    /**
     * Created with 2 * 1024 * 1024 = 2,097,152 as its size argument; finishOkEvent evicts the
     * oldest entries whenever the total estimated size would pass the buffer's limit.
     */
    public PendingBuffer uploadBuffer = new PendingBuffer(2 * 1024 * 1024L);
    public ApmReporter metricClient;
    public RequestStatBox connectionCache = new RequestStatBox();
    public Handler workHandler;
    /**
     * Values used here: 0 means no strategy yet (requestStrategy proceeds only from 0, and
     * failures reset to it), 1 means a strategy request is in flight, 2 means uploading is allowed
     * and 3 means stopped.
     */
    public int state = 0;
    /**
     * Filled by message 8 and pruned by message 9; uploadOkNow adds each entry's JSON to the
     * payload under that entry's name.
     */
    public List<StatItem> processors = null;
    public KitReceiver kitReceiver;
    /**
     * Static, so one successful init covers all instances; it stays false when the context is
     * missing or the init throws, so later calls retry.
     */
    public static boolean initDone;
    /**
     * Set only once the ApmReporter exists; a GDPR-restricted user leaves it false, which blocks
     * postPluginInfo and isReportEnabled.
     */
    public static boolean apmReady;
    public PendingIntent alarmIntent;

    /**
     * Null until a strategy response arrives, then holds its "switch" value; null and true both
     * let finishOkEvent sample and buffer.
     */
    public static Boolean switchOn;
    /**
     * When true, the next network-available message (1) posts an upload message (2) and clears it.
     */
    public boolean pendingUpload = false;
    public boolean gdprForbidden = false;

    /**
     * Cached cap used by resolveTimeout; 0 or less means recompute, and message 1 resets it to 0
     * so the network type is checked again.
     */
    public static int timeoutMs;

    /**
     * Keyed by the sample key from applyUploadRates; finishOkEvent looks it up by the request's
     * host.
     */
    public static HashMap<String, Sample> uploadRates = new HashMap<>();

    public NetworkReporter() {
        // initApm starts the worker thread before its early returns, so even a GDPR-restricted or
        // early-created instance has a handler.
        initApm();
    }

    public final void initApm() {
        // Runs first so the handler exists even when init stops below for a missing context or an
        // error.
        initWorkThread();
        if (initDone)
            return;
        final Context context = MonitorHolder.appContext;
        // Returns without setting initDone, so a later initApm call, such as the one in
        // postOkEvent, tries again once the context is set.
        if (context == null) return;

        try {
            // When the user is in GDPR scope no reporter is created, yet initDone still becomes
            // true, so the check is not repeated.
            gdprForbidden = GDPRManager.isInGdpr(context);
            if (gdprForbidden) {
                Log.e("HLog", "forbidded by GDPR(General Data Protection Regulation), stop apm report.");
            } else {
                metricClient = new ApmReporter((Application) context.getApplicationContext());
                apmReady = true;
            }
        } catch (Throwable t) {
            Log.e("HLog", "apm init errors.", t);
            // Skips setting initDone so the next call retries the whole init.
            return;
        }
        initDone = true;
    }

    /**
     * Copies the configured host and app key onto the uploader's params; reportPluginInfo and
     * uploadOkNow call it right before each upload so config changes take effect.
     */
    public final void syncConfigToMetricClient() {
        if (metricClient == null) return;
        String host = config.host;
        if (metricClient.uploader != null) {
            metricClient.uploader.params.customUrl = host;
        }
        String appKey = config.appKey;
        if (metricClient.uploader != null) {
            metricClient.uploader.params.appKey = appKey;
        }
    }

    /**
     * Builds the summary in three stages: it maps the outcome to an error code and copies the
     * timings, then updates the per-host statistics and recent-summary lists, then samples and
     * appends a JSON entry to uploadBuffer. Every path returns the summary, but an early return
     * skips the later stages when the config is off and the record says the network was
     * disconnected.
     */
    public final RequestSummary finishOkEvent(RequestRecord requestRecord) {
        // Read once into a local so the stacktrace choice stays the same for the whole call even
        // if a strategy response changes the static flag meanwhile.
        boolean isStacktraceEnabled = NetConfig.traceEnabled;
        RequestSummary summary = new RequestSummary();

        // map the request result to an error code; 444 and 445 are passed through
        int httpCode = requestRecord.statusCode;
        // Checks go from specific to general and the first match wins; for example a
        // SocketTimeoutException gives 903 and a plain IOException with message "Socket closed"
        // gives 1002, since its lowercased text contains "closed".
        int errorCode = 444;
        if (httpCode != 444) {
            if (httpCode == 445) {
                errorCode = 445;
            } else {
                Exception exception = requestRecord.exception;
                if (exception == null) {
                    errorCode = 0;
                } else if (exception instanceof MissingNetPermissionException) {
                    errorCode = 1006;
                } else if (exception instanceof UnknownHostException) {
                    errorCode = 901;
                } else if (exception instanceof SocketTimeoutException || exception instanceof ConnectTimeoutException) {
                    errorCode = 903;
                } else if (exception instanceof ConnectException) {
                    errorCode = 902;
                } else if (exception instanceof MalformedURLException) {
                    errorCode = 900;
                } else if (exception instanceof SSLException) {
                    // Each known SSLException subclass gets its own code from 909 to 912; any
                    // other SSLException falls back to 908.
                    errorCode = exception instanceof SSLHandshakeException ? 909
                            : exception instanceof SSLKeyException ? 910
                            : exception instanceof SSLPeerUnverifiedException ? 911
                            : exception instanceof SSLProtocolException ? 912 : 908;
                } else if (exception instanceof ProtocolException) {
                    String message = exception.getMessage();
                    errorCode = 1100;
                    // The redirect-limit message is told apart from other protocol errors, giving
                    // 1101 instead of 1100.
                    if (message != null && message.toLowerCase().contains("too many follow-up requests")) {
                        errorCode = 1101;
                    }
                } else {
                    // Message checks run in order, so a message holding both "closed" and
                    // "Canceled" yields 1002; "closed" is matched case-insensitively, the others
                    // case-sensitively.
                    String message = exception.getMessage();
                    if (message == null) {
                        errorCode = 1001;
                    } else if (message.toLowerCase().contains("closed")) {
                        errorCode = 1002;
                    } else if (message.contains("Canceled")) {
                        errorCode = 1004;
                    } else if (message.contains("Network is unreachable")) {
                        errorCode = 1005;
                    } else if (message.contains("XXXXXX???????XXX???")) {
                        errorCode = 1006;
                    } else if (message.contains("recvfrom failed: ECONNRESET (Connection reset by peer)")) {
                        errorCode = 411;
                    } else if (message.contains("recvfrom failed: EBADF")) {
                        errorCode = 412;
                    } else if (message.contains("ftruncate failed: ENOENT (No such file or directory)")) {
                        errorCode = 517;
                    } else if (exception instanceof EOFException
                            || message.startsWith("unexpected end of stream on")) {
                        errorCode = 1003;
                    } else {
                        errorCode = 1001;
                    }
                }
            }
        }
        summary.errorCode = errorCode;

        // The pair's first element is the URL without its parameters and the second the parameters
        // as a string array.
        Pair pair = NetUtil.splitUrl(requestRecord.url);
        summary.url = (String) pair.first;
        summary.requestParams = (String[]) pair.second;
        summary.requestDateMillis = requestRecord.requestDateMillis;
        summary.requestHeaders = RequestRecord.headersToLines(requestRecord.requestHeaders);
        summary.responseHeaders = RequestRecord.headersToLines(requestRecord.responseHeaders);
        InetSocketAddress address = requestRecord.socketAddress;
        summary.ip = address == null ? "" : address.getAddress().getHostAddress();
        summary.method = TextUtils.isEmpty(requestRecord.method) ? "" : requestRecord.method;
        Protocol protocol = requestRecord.protocol;
        summary.protocol = protocol == null ? "" : protocol.toString();
        Proxy proxy = requestRecord.proxy;
        // True only for a proxy of a non-DIRECT type; no proxy and a direct proxy both give false.
        summary.viaProxy = proxy != null && proxy.type() != Proxy.Type.DIRECT;
        Handshake handshake = requestRecord.handshake;
        summary.tlsVersion = handshake == null ? "" : handshake.tlsVersion().javaName();
        Handshake cipherHandshake = requestRecord.handshake;
        summary.cipherSuite = cipherHandshake == null ? "" : cipherHandshake.cipherSuite().javaName();
        summary.httpLib = "okhttp/4.8.1";
        summary.awaitMillis = RequestRecord.durationBetween(requestRecord.startedAt, requestRecord.callStart);
        // A kept-alive connection did no lookup, so DNS time is 0 instead of whatever the dns
        // timestamps hold.
        summary.dnsMillis = requestRecord.keepAlive ? 0L
                : RequestRecord.durationBetween(requestRecord.dnsStartTime, requestRecord.dnsEndTime);
        summary.dnsCacheHit = requestRecord.dnsCacheState;

        // tcp connect time ends at the secure connect start, or at the connect end without tls
        long connectTime;
        // Example: connectStart 100 and sslStart 130 give 30; with no sslStart and connectEnd 140
        // it gives 40; with no start or no end it gives -1, and recordEnabled forces 0.
        if (requestRecord.recordEnabled) {
            connectTime = 0L;
        } else {
            long connectStart = requestRecord.connectStart;
            if (connectStart > 0L) {
                long connectEnd = requestRecord.sslStart;
                if (connectEnd <= 0L) {
                    connectEnd = requestRecord.connectEnd;
                    if (connectEnd <= 0L) {
                        connectTime = -1L;
                    } else {
                        connectTime = connectEnd - connectStart;
                    }
                } else {
                    connectTime = connectEnd - connectStart;
                }
            } else {
                connectTime = -1L;
            }
        }
        summary.tcpMillis = connectTime;
        // Measured from sslStart to sslEnd except when followRedirects is set and the URL is
        // https, in which case it is 0.
        summary.sslMillis = !requestRecord.followRedirects || !URLUtil.isHttpsUrl(requestRecord.url)
                ? RequestRecord.durationBetween(requestRecord.sslStart, requestRecord.sslEnd) : 0L;
        // The send phase ends at the later of header end and body end, so a request without a body
        // ends at its header time.
        summary.sendMillis = RequestRecord.durationBetween(requestRecord.requestHeadersStartTime,
                Math.max(requestRecord.requestHeadersEndTime, requestRecord.requestBodyEndTime));
        // Server wait: from the end of sending to the start of the response headers.
        summary.firstPacketMillis = RequestRecord.durationBetween(Math.max(requestRecord.requestHeadersEndTime, requestRecord.requestBodyEndTime),
                requestRecord.responseHeadersStartTime);
        summary.remainPacketMillis = RequestRecord.durationBetween(requestRecord.responseHeadersStartTime,
                Math.max(requestRecord.responseHeadersEndTime, requestRecord.responseBodyEndTime));
        // Total runs from startedAt to the later of response header end and body end, and is kept
        // in a local for the retry calculation.
        long totalTime = summary.totalMillis = RequestRecord.durationBetween(requestRecord.startedAt,
                Math.max(requestRecord.responseHeadersEndTime, requestRecord.responseBodyEndTime));
        // With more than one try, retry time is whatever the total leaves after the phases, each
        // clamped at 0; example: total 1000 minus await 50, dns 20, tcp 30, ssl 40, send 10, first
        // packet 300 and rest 50 gives 500. A single try gives -1.
        summary.tryMillis = requestRecord.tryNum > 1
                ? totalTime - summary.awaitMillis - Math.max(0L, summary.dnsMillis) - Math.max(0L, summary.tcpMillis)
                - Math.max(0L, summary.sslMillis) - Math.max(0L, summary.sendMillis)
                - Math.max(0L, summary.firstPacketMillis) - Math.max(0L, summary.remainPacketMillis) : -1L;
        summary.responseCode = requestRecord.statusCode;
        summary.contentType = TextUtils.isEmpty(requestRecord.contentType) ? "" : requestRecord.contentType;
        summary.cdn = TextUtils.isEmpty(requestRecord.cdnIp) ? "" : requestRecord.cdnIp;
        summary.connectionName = TextUtils.isEmpty(requestRecord.connectionHeader) ? "" : requestRecord.connectionHeader;
        summary.sendBytes = requestRecord.requestBodyLength;
        summary.receiveBytes = requestRecord.responseBodyLength;
        summary.location = requestRecord.redirectLocation;
        summary.tryNum = requestRecord.tryNum;
        summary.connectionType = requestRecord.hubbleStatus;
        summary.isHttpUrlConnection = requestRecord.httpUrlConnection;
        Headers headers = requestRecord.requestHeaders;
        if (headers != null && headers.size() > 0) {
            summary.traceIdHigh = requestRecord.requestHeaders.get("traceIdHigh");
            summary.traceIdLow = requestRecord.requestHeaders.get("traceIdLow");
        }

        String[] dnsAddresses;
        // Copies the resolved addresses under the record's lock; a null or empty list gives an
        // empty array, a failing size read leaves the result null, and a failing element read
        // stops the copy, leaving the later slots null.
        synchronized (requestRecord) {
            List<InetAddress> list = requestRecord.ipAddresses;
            if (list != null && list.size() != 0) {
                int size;
                try {
                    size = requestRecord.ipAddresses.size();
                    dnsAddresses = new String[size];
                } catch (Exception e) {
                    dnsAddresses = null;
                    size = 0;
                }
                for (int i = 0; i < size; i++) {
                    try {
                        dnsAddresses[i] = requestRecord.ipAddresses.get(i).getHostAddress();
                    } catch (Exception e) {
                        break;
                    }
                }
            } else {
                dnsAddresses = new String[0];
            }
        }
        summary.dnsResults = dnsAddresses;
        IOException exception = requestRecord.exception;
        summary.exceptionName = exception == null ? "" : exception.getClass().getSimpleName();
        IOException messageException = requestRecord.exception;
        summary.exceptionDetail = messageException == null ? "" : messageException.getMessage();
        if (isStacktraceEnabled) {
            summary.stacktrace = NetUtil.stackTraceToString(requestRecord.exception);
        }
        NetInfo netInfo = requestRecord.netInfo;
        summary.netInfo = netInfo;
        // With the config off and a record that says the network was disconnected, the summary
        // skips statistics and upload; a missing netInfo does not trigger this return.
        if ((config == null || !config.enabled) && netInfo != null && !netInfo.connected) {
            return summary;
        }

        // per host connection statistics
        RequestStatBox box = connectionCache;
        String key = NetUtil.formatUrl(HttpUrl.parse(requestRecord.url));
        // Per-host statistics are kept only for records with a known port whose formatted URL is
        // an http or https URL.
        if (requestRecord.port != -1 && URLUtil.isNetworkUrl(key)) {
            String host = requestRecord.host;
            OkHttpStat stat = box.statInfos.get(key);
            if (stat == null) {
                stat = new OkHttpStat(host, key);
                box.statInfos.put(key, stat);
                // Caps the map at 80 keys: once an insert makes it 81, the entry that
                // sortedStatInfos lists last is removed, and the log shows whether the map held
                // that same instance.
                if (box.statInfos.size() > 80) {
                    OkHttpStat last = box.sortedStatInfos().getLast();
                    String lastKey = last.label;
                    OkHttpStat removed = box.statInfos.remove(lastKey);
                    LogHolder.logger.debug(new StringBuilder("connectionCounter.check2clear remove=").append(lastKey)
                            .append(" ").append(last == removed).toString());
                }
            }
            // Keeps the latest response end time seen for this key.
            stat.createdAt = Math.max(requestRecord.responseHeadersEndTime, stat.createdAt);
            // The first request for a key records its client reference, the client's description
            // in channel and the request URL in sdkVersion, which later warnings print.
            if (stat.okHttpClientRef == null) {
                OkHttpClient client = (stat.okHttpClientRef = requestRecord.clientRef).get();
                if (client != null) {
                    stat.channel = NetUtil.clientToString(client);
                }
                stat.sdkVersion = requestRecord.url;
            }
            // Each phase count rises only when that phase's time was positive, so every time total
            // pairs with a count of just the requests that added to it.
            stat.allTimeMs += Math.max(0L, summary.totalMillis);
            stat.awaitTimeMs += Math.max(0L, summary.awaitMillis);
            if (summary.tryMillis > 0L) {
                stat.tryTimeMs += summary.tryMillis;
                stat.tryCount++;
            }
            if (summary.tcpMillis > 0L) {
                stat.tcpTimeMs += summary.tcpMillis;
                stat.tcpCount++;
            }
            if (summary.dnsMillis > 0L) {
                stat.dnsTimeMs += summary.dnsMillis;
                stat.dnsCount++;
            }
            if (summary.sslMillis > 0L) {
                stat.sslTimeMs += summary.sslMillis;
                stat.sslCount++;
            }
            if (summary.sendMillis > 0L) {
                stat.sendTimeMs += summary.sendMillis;
                stat.sendCount++;
            }
            if (summary.firstPacketMillis > 0L) {
                stat.firstPacketTimeMs += summary.firstPacketMillis;
                stat.firstPacketCount++;
            }
            if (summary.remainPacketMillis > 0L) {
                stat.remainTimeMs += summary.remainPacketMillis;
                stat.remainCount++;
            }
            stat.tryNumTotal += summary.tryNum;
            int connectType = summary.connectionType;
            // Connection types 0, 1 and 2 each have a counter; any other value is left out of all
            // three.
            if (connectType == 0) {
                stat.connTypeDefaultCount++;
            } else if (connectType == 1) {
                stat.hubbleCount++;
            } else if (connectType == 2) {
                stat.changeCount++;
            }
            if (summary.errorCode != 0) {
                stat.netErrorCount++;
            }
            int code = summary.responseCode;
            // Reads as (0..99) or 500 and above; for example 503 and 0 count, while 404 and -1 do
            // not.
            if (code > -1 && code < 100 || code >= 500) {
                stat.httpErrorCount++;
            }
            if (summary.isHttpUrlConnection) {
                stat.httpUrlConnCount++;
            }
            // a connection counts as reused when dns, connect and (for https) tls were all skipped
            boolean reused;
            // Requires both keepAlive and recordEnabled; for https the followRedirects flag must
            // also be set, while plain http needs nothing more.
            if (requestRecord.keepAlive && requestRecord.recordEnabled) {
                if (URLUtil.isHttpsUrl(requestRecord.url)) {
                    reused = requestRecord.followRedirects;
                } else {
                    reused = true;
                }
            } else {
                reused = false;
            }
            if (reused) {
                stat.reuseCount++;
            }
            stat.allCount++;
            String reuseLog = "reuse=" + reused + "->url=" + requestRecord.getUrlPath();
            String requestHost = requestRecord.host;
            if (NetConfig.hubbleEnabled) {
                LogHolder.logger.debugWithThrowable(LogHolder.logger.tag, reuseLog, null);
                // Example: 3 reused out of 4 requests logs 0.75.
                float reuseRate = stat.reuseCount * 1.0F / stat.allCount;
                LogHolder.logger.debug("reuse rate host[" + requestHost + "]=" + reuseRate + " " + stat.reuseCount
                        + "/" + stat.allCount);
            }
            String statHost = stat.key;
            // Hosts not in the excluded set are checked for using one client per host: a reference
            // that now returns null is replaced, with a warning if a client had been recorded,
            // while a different live client triggers a warning and keeps the old reference.
            // reportOnce gets the host key with each warning.
            if (!NetUtil.excludedHosts.contains(statHost)) {
                OkHttpClient client = stat.okHttpClientRef.get();
                if (client == null) {
                    // The new reference is stored before the warning is built so the next request
                    // compares against the current client.
                    OkHttpClient current = (stat.okHttpClientRef = requestRecord.clientRef).get();
                    if (!TextUtils.isEmpty(stat.channel)) {
                        String warning = new StringBuilder("The previous OkHttpClient has been GC. \nhost[")
                                .append(stat.key).append("]. \nOkHttpClient \nprevious:").append(stat.channel)
                                .append(". \nnow:").append(NetUtil.clientToString(current)).toString();
                        String firstUrl = stat.sdkVersion;
                        String warningLog = warning.replace("\n", "") + " url[pre=" + firstUrl + ", now="
                                + requestRecord.getUrlPath() + "]";
                        LogHolder.logger.error(warningLog);
                        OkHttpStat.reportOnce(stat.key, warning);
                    }
                    // channel and sdkVersion are refreshed only when the new client is still
                    // reachable, so a null client leaves the old description.
                    if (current != null) {
                        stat.channel = NetUtil.clientToString(current);
                        stat.sdkVersion = requestRecord.getUrlPath();
                    }
                } else {
                    OkHttpClient current = requestRecord.clientRef.get();
                    if (current != null && client != current) {
                        String warning = new StringBuilder(
                                "Please use the same OkHttpClient to request the url which has the same host[")
                                .append(stat.key).append("]. \nOkHttpClient \nprevious:").append(stat.channel)
                                .append(". \nnow:").append(NetUtil.clientToString(current)).toString();
                        String warningLog = warning.replace("\n", "") + " url[previous=" + stat.sdkVersion + ", now="
                                + requestRecord.getUrlPath() + "]";
                        LogHolder.logger.error(warningLog);
                        OkHttpStat.reportOnce(stat.key, warning);
                    }
                }
                // an http request redirected to the same url over https
                if (URLUtil.isNetworkUrl(requestRecord.redirectLocation)) {
                    Pair redirectPair = NetUtil.splitUrl(requestRecord.redirectLocation);
                    String requestUrl = requestRecord.url;
                    String redirectUrl = HttpUrl.parse((String) redirectPair.first).url().toString();
                    boolean httpUrl = URLUtil.isHttpUrl(requestUrl);
                    boolean httpsUrl = URLUtil.isHttpsUrl(redirectUrl);
                    if (httpUrl && httpsUrl) {
                        if (requestUrl.endsWith("/") && !redirectUrl.endsWith("/")) {
                            redirectUrl = redirectUrl + "/";
                        }
                        if (requestUrl.replace("http://", "https://").equals(redirectUrl)) {
                            String warning = "Please request HTTPS url. " + requestUrl;
                            OkHttpStat.reportOnce(stat.key, warning);
                            String warningLog = warning + " 302-> " + redirectUrl + " OkHttpClient " + stat.channel;
                            LogHolder.logger.error(warningLog);
                        }
                    }
                }
            }
            // Requests whose URL contains that literal address are kept out of the recent-summary
            // lists.
            if (!TextUtils.isEmpty(summary.url) && !summary.url.contains("119.29.29.29")) {
                String lowerUrl = summary.url.toLowerCase();
                boolean isMedia = false;
                if (!TextUtils.isEmpty(lowerUrl)) {
                    // The suffix list is made lazily on first use and kept on the box; it is
                    // matched with contains, so a suffix anywhere in the URL, such as in a path
                    // segment, marks it as media.
                    if (box.topUrls == null) {
                        LinkedList<String> list = new LinkedList<>();
                        list.add(".jpg");
                        list.add(".jpeg");
                        list.add(".webp");
                        list.add(".png");
                        list.add(".mp3");
                        list.add(".mp4");
                        list.add(".mkv");
                        list.add(".3gp");
                        list.add(".m3u8");
                        box.topUrls = list;
                    }
                    List<String> suffixes = box.topUrls;
                    if (suffixes != null) {
                        for (String suffix : suffixes) {
                            if (lowerUrl.contains(suffix)) {
                                isMedia = true;
                                break;
                            }
                        }
                    }
                }
                // keep the five most recent summaries of each kind
                synchronized (RequestStatBox.class) {
                    if (isMedia) {
                        // Newest first: at five entries the one at index 4 is dropped before
                        // inserting at 0, so each list holds at most five; media summaries go to
                        // uploadQueue and the others to reportQueue.
                        if (box.uploadQueue.size() >= 5) {
                            box.uploadQueue.remove(4);
                        }
                        box.uploadQueue.add(0, summary);
                    } else {
                        if (box.reportQueue.size() >= 5) {
                            box.reportQueue.remove(4);
                        }
                        box.reportQueue.add(0, summary);
                    }
                }
            }
        }

        // Sampling and buffering happen while the strategy is still unknown or reporting is
        // enabled; otherwise the method falls through to clear the buffer.
        if (switchOn == null || isReportEnabled()) {
            Sample sample = uploadRates.get(requestRecord.host);
            boolean selected;
            // A host with no sample rule is always selected.
            if (sample == null) {
                selected = true;
            } else {
                String url = requestRecord.url;
                int hit;
                // A URL without the sample's key gives -1, which counts as selected because only 0
                // rejects.
                if (TextUtils.isEmpty(url) || !url.contains(sample.key)) {
                    hit = -1;
                } else {
                    // lastTime counts matching requests and startTime counts those selected; the
                    // ratio is taken before the new selection is counted. With weight 0.25:
                    // request 1 gives 0/1 so selected, 2 gives 1/2, 3 gives 1/3, 4 gives 1/4 (not
                    // below 0.25), and 5 gives 1/5 so selected again. Both counters restart when
                    // lastTime reaches Long.MAX_VALUE.
                    if ((sample.lastTime += 1L) == Long.MAX_VALUE) {
                        sample.lastTime = 1L;
                        sample.startTime = 0L;
                    }
                    float ratio = sample.startTime * 1.0F / sample.lastTime;
                    hit = ratio < sample.weight ? 1 : 0;
                    if (NetConfig.hubbleEnabled) {
                        LogHolder.logger.debug(String.format("dataFilter select=%b %s, rate=%.3f, now=%.3f->%d/%d",
                                Boolean.valueOf(hit != 0), sample.key, Double.valueOf(sample.weight),
                                Float.valueOf(ratio), Long.valueOf(sample.startTime), Long.valueOf(sample.lastTime)));
                    }
                    if (hit != 0) {
                        sample.startTime += 1L;
                    }
                }
                selected = hit != 0;
            }
            if (!selected) {
                return summary;
            }
            // Once the strategy has stopped reporting, nothing more is buffered, though statistics
            // were still updated above.
            if (state == 3) {
                LogHolder.logger.debug("finishOkAllEvent return. state = STOP, " + requestRecord.url);
                return summary;
            }
            if (NetConfig.hubbleEnabled) {
                LogHolder.logger.debug(summary.toString());
            }
            RequestJsonBuilder builder = new RequestJsonBuilder(summary);
            PendingBuffer buffer = uploadBuffer;
            PendingBuffer.lock.lock();
            try {
                // drop the oldest entries while the buffer would exceed its limit
                long total = buffer.size + builder.estimatedSize;
                while (total > buffer.limit) {
                    RequestJsonBuilder removed = buffer.items.remove(0);
                    total -= removed.estimatedSize;
                    LogHolder.logger.debug("remove size=" + removed.estimatedSize + " " + removed.json.optString("url"));
                    PendingBuffer.counter += removed.estimatedSize;
                }
                buffer.items.add(builder);
                // Adds the new entry's size and never records less than that size.
                buffer.size = Math.max(total, builder.estimatedSize);
                LogHolder.logger.debug("nowSize=" + buffer.size + " added=" + builder.estimatedSize);
            } finally {
                PendingBuffer.lock.unlock();
            }
            return summary;
        }
        LogHolder.logger.errorWithThrowable(LogHolder.logger.tag, "finishOkAllEvent return, isMaatEnable=false", null);
        // With reporting off, buffered entries are discarded and the evicted-size counter is reset
        // so nothing old is sent later.
        uploadBuffer.drain();
        PendingBuffer.counter = 0L;
        return summary;
    }

    public final void initWorkThread() {
        // Idempotent per instance; this object is the handler's callback, so all messages run one
        // at a time in handleMessage on this thread.
        if (workHandler != null) return;
        HandlerThread ht = new HandlerThread("hubble.work");
        ht.start();
        this.workHandler = new Handler(ht.getLooper(), this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 1:
                    // network available: fetch the strategy and flush a pending upload
                    timeoutMs = 0;
                    // Nothing is fetched or uploaded while the device is offline; timeoutMs is
                    // reset before this check so the timeout cap is recomputed either way.
                    if (!NetUtil.isNetworkConnected(MonitorHolder.appContext)) break;

                    // An unknown switch starts the strategy request, which does nothing outside
                    // state 0, so repeated network events do not send duplicate requests; a known
                    // false switch stops here.
                    if (switchOn == null)
                        requestStrategy();
                    else {
                        if (!switchOn)
                            break;
                    }

                    if (pendingUpload) {
                        LogHolder.logger.debugWithThrowable(LogHolder.logger.tag, "network ok. force upload now.", null);
                        if (workHandler != null)
                            workHandler.sendEmptyMessage(2);
                        pendingUpload = false;
                    }
                    break;

                case 2:
                    // uploadOkNow and scheduleTimingAlarm both do nothing outside state 2, so this
                    // message is harmless before the strategy arrives.
                    uploadOkNow();
                    scheduleTimingAlarm();
                    break;

                case 3:
                    // Running finishOkEvent here keeps all updates to the statistics and buffer on
                    // this single thread.
                    finishOkEvent((RequestRecord) msg.obj);
                    break;

                case 4:
                    // A single-pass loop so that break can leave the block when the object is not
                    // a connection.
                    do {
                        if (!(msg.obj instanceof RealConnection)) {
                            break;
                        }
                        RealConnection connection = (RealConnection) msg.obj;
                        Route route = connection.route();
                        if (route == null)
                            return false;

                        Address address = route.address();
                        if (address == null)
                            return false;

                        HttpUrl httpUrl = address.url();
                        if (httpUrl == null)
                            return false;

                        String cacheKey = NetUtil.formatUrl(httpUrl);
                        if (cacheKey == null)
                            return false;
                        // Each host URL is queued once; non-network keys are not queued.
                        if (URLUtil.isNetworkUrl(cacheKey) && !connectionCache.pendingUrls.contains(cacheKey))
                            connectionCache.pendingUrls.add(cacheKey);

                        // Debounces: every new connection restarts a 3000 ms wait, so a burst of
                        // connections leads to one buildConnections call 3 seconds after the last
                        // one.
                        if (workHandler.hasMessages(5))
                            workHandler.removeMessages(5);

                        workHandler.sendEmptyMessageDelayed(5, 3000L);
                    } while (false);
                    break;

                case 5:
                    connectionCache.buildConnections();
                    break;

                case 6:
                    String specUrl = null;
                    if (msg.obj instanceof String) {
                        // Anything but a network URL string is passed on as null.
                        String url = (String) msg.obj;
                        if (URLUtil.isNetworkUrl(url))
                            specUrl = url;
                    }
                    connectionCache.reportStat(specUrl);
                    break;

                case 7:
                    if (msg.obj instanceof ErrorReport) {
                        reportPluginInfo((ErrorReport) msg.obj);
                    }
                    break;

                case 8:
                    if (msg.obj instanceof StatItem) {
                        if (processors == null)
                            processors = new LinkedList<>();

                        StatItem processor = (StatItem) msg.obj;
                        // Duplicates, judged by equals, are ignored so a processor appears once in
                        // the payload.
                        if (!processors.contains(processor))
                            processors.add(processor);
                    }
                    break;

                case 9:
                    if (processors != null && msg.obj instanceof StatItem)
                        processors.remove((StatItem) msg.obj);
                    break;

                default:
                    break;
            }
        } catch (Throwable ex) {
            // Before MonitorHolder is initialized the error becomes a plugin report with code 2,
            // sent back through message 7; afterwards it is rethrown on the worker thread.
            if (!MonitorHolder.initialized) {
                ErrorReport report = new ErrorReport();
                report.code = 2;
                report.errorType = ex.getClass().getSimpleName();
                report.message = ex.getMessage();
                report.detail = NetUtil.stackTraceToString(ex);
                NetworkReporter.postPluginInfo(report);
                LogHolder.logger.errorWithThrowable(LogHolder.logger.tag, "HImpl exception", ex);
            } else {
                throw ex;
            }
        }
        return true;
    }

    public final void scheduleTimingAlarm() {
        // Alarms are set only in state 2, so none is set before the strategy arrives or after it
        // stops reporting.
        if (state != 2) {
            LogHolder.logger.error("registerTiming return. state != GO, ".concat(String.valueOf(state)));
            return;
        }

        // The PendingIntent is built once, with a package-specific action and an explicit package
        // so the broadcast stays inside the app; FLAG_UPDATE_CURRENT reuses any existing one.
        if (alarmIntent == null) {
            String action = "action.hubble.timing.".concat(MonitorHolder.appContext.getPackageName());
            Intent intent = new Intent(action);
            intent.setPackage(MonitorHolder.appContext.getPackageName());
            alarmIntent = PendingIntent.getBroadcast(MonitorHolder.appContext, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Context context = MonitorHolder.appContext;
        PendingIntent pi = alarmIntent;
        long timeoutMillis = config.timeoutMillis;
        try {
            // Fires config.timeoutMillis from now; example: 300000 ms is logged as 5.0 minutes.
            long triggerAt = System.currentTimeMillis() + timeoutMillis;
            LogHolder.logger.debug("Schedule alarm after (min) " + timeoutMillis * 1.0 / 60.0 / 1000.0);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // From Android M, setExactAndAllowWhileIdle is used so the alarm can fire while the
            // device is idle in Doze.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pi);
            } else {
                am.setExact(AlarmManager.RTC_WAKEUP, triggerAt, pi);
            }
        } catch (Throwable tr) {
            LogHolder.logger.errorWithThrowable(LogHolder.logger.tag, "setAlarmSchedule error", tr);
        }
    }

    /**
     * Code 0 or no reporter means nothing is sent; otherwise the report is wrapped with the type
     * and version fields and uploaded under the "network_metric" block.
     */
    public final void reportPluginInfo(ErrorReport report) {
        if (report == null
                || report.code == 0
                || metricClient == null) {
            return;
        }
        LogHolder.logger.debug("reportPluginInfo errorCode=" + report.code);
        syncConfigToMetricClient();
        JSONObject json = new JSONObject();
        NetUtil.putJsonAndMeasure(json, "type", "network");
        NetUtil.putJsonAndMeasure(json, "version", "4.0.3");
        NetUtil.putJsonAndMeasure(json, "plugin", report);
        final String block = "network_metric";
        if (metricClient != null) {
            metricClient.uploadPayload(block, json, null);
        }
    }

    /**
     * Fetches the remote switch for this app: state moves to 1 before the async call so no second
     * request starts, and the callback sets it to 2, to 3, or back to 0 on failure. When the
     * configured host is empty a random UUID is sent as the info parameter.
     */
    public final void requestStrategy() {
        if (state != 0) {
            LogHolder.logger.debug("state != NONE, return.".concat(String.valueOf(state)));
            return;
        }
        final String packageName = MonitorHolder.appContext != null ? MonitorHolder.appContext.getPackageName() : "unknown";
        state = 1;
        String argumentHost;
        if (TextUtils.isEmpty(config.host)) {
            argumentHost = UUID.randomUUID().toString();
        } else {
            argumentHost = config.host;
        }
        String query = String.format("switcher/tingyun?app=%1$s&info=%2$s&pkg=%3$s", config.name, argumentHost, packageName);
        String scheme = ServerEnv.getBaseUrl();
        String url = scheme.concat(query);
        LogHolder.logger.debug("requestMaat: ".concat(query));
        Request request = new Request.Builder().url(url).build();
        OkHttpClient client = new OkHttpClient.Builder().build();
        Call call = client.newCall(request);
        // The callbacks run on OkHttp's dispatcher threads, not the worker thread, so state and
        // switchOn are written from another thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogHolder.logger.errorWithThrowable(LogHolder.logger.tag, "respMaat2 set state = NONE", e);
                state = 0;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String json = response.body().string();
                    LogHolder.logger.debug("respMaat nowState=" + state + " onResponse=".concat(json));

                    JSONObject jo = new JSONObject(json);
                    // A missing "switch" key counts as false, which stops reporting.
                    boolean lastSwitch = jo.optBoolean("switch", false);
                    // The flag is only read again while it is still true, so a false value here is
                    // never turned back on by a later response.
                    if (NetConfig.okHttpEnabled)
                        NetConfig.okHttpEnabled = jo.optBoolean("buildConnection", true);

                    switchOn = lastSwitch;
                    // Switching on from state 3 is refused, so a stopped reporter stays stopped;
                    // since requestStrategy only runs from state 0, state 3 also ends further
                    // strategy requests.
                    if (lastSwitch && state != 3) {
                        state = 2;
                        applyUploadRates(NetworkReporter.this, jo);
                        applyBlackUrls(NetworkReporter.this, jo);
                        applyStacktraceSwitch(NetworkReporter.this, jo);
                        scheduleTimingAlarm();
                    } else {
                        // switched off: drop pending data and stop
                        uploadBuffer.drain();

                        state = 3;
                        LogHolder.logger.debugWithThrowable(LogHolder.logger.tag, "stop", null);
                    }
                } catch (Exception e) {
                    LogHolder.logger.errorWithThrowable(LogHolder.logger.tag, "respMaat set state=NONE", e);
                    state = 0;
                }
            }
        });
    }

    /**
     * Parses "key:rate" pairs separated by semicolons from extra.rate into sample rules; rates
     * must be at least 0 and below 1. Example: "a:0.5;b:2" stores a rule for a with weight 0.5 and
     * skips b, since 2 is not below 1.
     */
    public static void applyUploadRates(NetworkReporter reporter, JSONObject jo) {
        if (!jo.has("extra"))
            return;

        JSONObject extra = (JSONObject) jo.opt("extra");
        if (!extra.has("rate"))
            return;

        String rates = extra.optString("rate", "");
        if (TextUtils.isEmpty(rates))
            return;

        String[] items = rates.split(";");
        if (items == null || items.length == 0)
            return;

        for (String item : items) {
            String[] param = item.split(":");
            if (param == null || param.length != 2)
                continue;

            String key = param[0];
            String rats = param[1];
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(rats))
                continue;

            // An unparsable rate keeps 1.0 and is then skipped, so that key keeps being sampled at
            // the full rate.
            double d = 1.0;
            try {
                d = Double.parseDouble(rats);
            } catch (Throwable t) {
            }

            if (d < 0 || d >= 1.0)
                continue;

            if (TextUtils.isEmpty(key) || d < 0 || d > 1.0) {
                continue;
            }
            // A network URL key is reduced to its host so it matches the host lookup in
            // finishOkEvent; an unparsable URL gives a null key.
            if (URLUtil.isNetworkUrl(key)) {
                if (URLUtil.isNetworkUrl(key)) {
                    HttpUrl url = HttpUrl.parse(key);
                    if (url != null)
                        key = url.host();
                    else
                        key = null;
                } else
                    key = null;
            }
            // Replaces any earlier rule for the same key, starting its counters afresh.
            Sample sample = new Sample(key, d);
            uploadRates.put(key, sample);
            LogHolder.logger.debug(String.format("setUploadRate %s:%s", key, Double.toString(d)));
        }
    }

    public static void applyBlackUrls(NetworkReporter reporter, JSONObject jo) {
        if (!jo.has("extra")) {
            return;
        }
        JSONObject extra = (JSONObject) jo.opt("extra");
        if (!extra.has("blackUrl")) {
            return;
        }
        String urls = extra.optString("blackUrl", "");
        if (!TextUtils.isEmpty(urls)) {
            String[] ary = urls.split(";");
            if (!(ary == null || ary.length == 0)) {
                for (String url : ary) {
                    if (!TextUtils.isEmpty(url)) {
                        if (URLUtil.isNetworkUrl(url)) {
                            UrlBlacklist.addBlackUrls(url);
                        } else {
                            String http = "http://" + url;
                            String https = "https://" + url;
                            UrlBlacklist.addBlackUrls(http, https);
                        }
                    }
                }
            }
        }
    }

    /**
     * With an "extra" object present, a missing uploadStacktrace key turns stack traces off;
     * without "extra" the flag is left as it was.
     */
    public static void applyStacktraceSwitch(NetworkReporter reporter, JSONObject jo) {
        if (!jo.has("extra")) {
            return;
        }
        JSONObject extra = (JSONObject) jo.opt("extra");
        boolean stacktraceEnabled = false;
        try {
            stacktraceEnabled = extra.optBoolean("uploadStacktrace", false);
        } catch (Throwable th) {
            th.printStackTrace();
        }

        if (NetConfig.traceEnabled != stacktraceEnabled) {
            NetConfig.traceEnabled = stacktraceEnabled;
            LogHolder.logger.debug("set uploadStacktrace=" + stacktraceEnabled);
        }
    }

    /**
     * Starts preconnect tasks for up to 20 URLs on the client's own dispatcher executor. Every URL
     * that is skipped reports false to the listener, as does the whole call when building is
     * disabled or memory is short.
     */
    public static void buildConnections(final OkHttpClient okHttpClient, final BuildCallback listener, String... urls) {
        if (okHttpClient == null || urls == null || urls.length == 0) {
            return;
        }

        if (!(NetConfig.okHttpEnabled)) {
            LogHolder.logger.debugWithThrowable(LogHolder.logger.tag, "enableBuildConnection false, return.", null);
            if (listener != null) {
                Exception exception = new Exception("enableBuildConnection false, return.");
                listener.onBuildResult(false, "enableBuildConnection false, return.", exception);
            }
            return;
        }

        Runtime runtime = Runtime.getRuntime();
        // Headroom is the maximum heap minus what is in use; example: a 256 MiB maximum with 220
        // MiB used leaves 36 MiB, under the 50 MiB floor, so nothing is started.
        long remain = runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
        if (remain < 50 * 1024 * 1024) {
            String message = "java avaiable memory is less than 50M. return. remain=".concat(String.valueOf(remain));
            LogHolder.logger.debug(message);
            if (listener != null) {
                Exception exception = new Exception(message);
                listener.onBuildResult(false, message, exception);
            }
            return;
        }

        try {
            int count = -1;
            for (String url : urls) {
                // count starts at -1 and is incremented first, so the URLs at indices 0 to 19
                // proceed and the 21st onward are skipped.
                count++;

                if (count >= 20) {
                    String message = "buildConnection skip. count=" + count + " " + url;
                    LogHolder.logger.debug(message);
                    if (listener != null) {
                        Exception exception = new Exception(message);
                        listener.onBuildResult(false, url, exception);
                    }
                    continue;
                }

                String formatUrl = url.trim();
                if (URLUtil.isNetworkUrl(formatUrl)) {
                    // The URL is reduced by formatUrl before the task gets it; a null result
                    // counts as an illegal URL below.
                    String connectUrl = NetUtil.formatUrl(HttpUrl.parse(formatUrl));
                    if (connectUrl != null) {
                        PreconnectTask task = new PreconnectTask(okHttpClient, listener, connectUrl);
                        ExecutorService executor = okHttpClient.dispatcher().executorService();
                        executor.execute(task);
                        continue;
                    }
                }
                String message = "skip build connection. illegal url: " + formatUrl;
                LogHolder.logger.error(message);
                if (listener != null) {
                    Exception exception = new Exception(message);
                    listener.onBuildResult(false, formatUrl, exception);
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Sends the buffered entries in one JSON payload, only in state 2 with a reporter present. It
     * returns while the buffer holds fewer than two entries, leaving them for a later call.
     */
    public final void uploadOkNow() {
        if (state != 2) {
            LogHolder.logger.error("uploadOkHttpNow return. state != GO, ".concat(String.valueOf(state)));
            return;
        }

        if (uploadBuffer.items.size() == 0) {
            return;
        }

        if (uploadBuffer.items.size() == 1) {
            return;
        }

        if (metricClient == null)
            return;

        syncConfigToMetricClient();

        // Entries leave the buffer here and are not put back if building or sending the payload
        // fails later.
        List<RequestJsonBuilder> builders = uploadBuffer.drain();
        if (builders.size() == 0) {
            LogHolder.logger.debugWithThrowable(LogHolder.logger.tag, "upload return. size=0", null);
            return;
        }

        JSONObject payload = null;

        // A single-pass loop so that break after a JSON error leads to the null check below.
        do {
            try {
                JSONArray okRequests = new JSONArray();
                JSONArray newRequests = new JSONArray();
                // Entries flagged with an error go under "errors" and the rest under "actions"; an
                // empty group's key is left out.
                for (RequestJsonBuilder builder : builders) {
                    if (builder.hasError) {
                        newRequests.put(builder.json);
                    } else {
                        okRequests.put(builder.json);
                    }
                }

                payload = new JSONObject();
                NetUtil.putJsonAndMeasure(payload, "type", "network");
                NetUtil.putJsonAndMeasure(payload, "version", "4.0.3");
                // Interval in seconds, such as 300 for a 300000 ms timer.
                NetUtil.putJsonAndMeasure(payload, "interval", config.timeoutMillis / 1000L);
                // Read and cleared together so each evicted byte count is reported in one upload
                // only.
                long outSize = PendingBuffer.counter;
                PendingBuffer.counter = 0L;
                if (outSize > 0) {
                    NetUtil.putJsonAndMeasure(payload, "outSize", outSize);
                }

                Object dnsObject = DnsInfo.fromContext(MonitorHolder.appContext);
                NetUtil.putJsonAndMeasure(payload, "dns", dnsObject);

                if (okRequests.length() > 0)
                    payload.put("actions", okRequests);

                if (newRequests.length() > 0)
                    payload.put("errors", newRequests);

                if (processors != null) {
                    for (StatItem processor : processors) {
                        try {
                            final String name = processor.getName();
                            // The first processor to claim a name wins, and a name already used by
                            // a payload key is skipped; one processor's failure does not stop the
                            // others.
                            if (!payload.has(name)) {
                                JSONObject processorInfo = processor.toJson();
                                if (processorInfo != null)
                                    payload.put(name, processorInfo);
                            } else {
                                LogHolder.logger.debug("IUploadProcessor skip, getName() conflict. name="
                                        + name + " processor=" + processor.toString());
                            }
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                LogHolder.logger.errorWithThrowable(LogHolder.logger.tag, "new json", e);
                payload = null;
                break;
            }
            break;
        } while (false);

        if (payload == null) {
            LogHolder.logger.errorWithThrowable(LogHolder.logger.tag, "new json error. return.", null);
            return;
        }

        if (NetConfig.hubbleEnabled) {
            String json = payload.toString();
            LogHolder.logger.debug("upload json length: ".concat(String.valueOf(json.length())).concat(" json: ").concat(json));
        }

        try {
            if (metricClient != null)
                metricClient.uploadPayload("network_metric", payload, null);
        } catch (OutOfMemoryError oom) {
            // An out-of-memory error while sending drops this payload and requests garbage
            // collection.
            System.gc();
        }
    }

    /**
     * True only when the strategy switch is on and the APM reporter was created.
     */
    public static boolean isReportEnabled() {
        return switchOn != null && switchOn && apmReady;
    }

    /**
     * Hands the record to the worker thread as message 3 so finishOkEvent runs there; initApm runs
     * first so a context that became available later completes init, and a missing handler drops
     * the record.
     */
    public static void postOkEvent(RequestRecord requestRecord) {
        if (requestRecord == null)
            return;
        try {
            NetworkReporter hImpl = MonitorHolder.getInstance();
            hImpl.initApm();
            Handler handler = hImpl.workHandler;
            if (handler != null) {
                Message msg = Message.obtain(handler, 3,
                        requestRecord);
                msg.sendToTarget();
            }
        } catch (Throwable th) {
            LogHolder.logger.errorWithThrowable(LogHolder.logger.tag, "notifyOkAllEvent errors.", th);
        }
    }

    /**
     * Reports with code 0 or sent before the APM reporter exists are dropped; others go to the
     * worker thread as message 7.
     */
    public static void postPluginInfo(ErrorReport report) {
        if (report.code == 0
                || !apmReady)
            return;

        try {
            NetworkReporter hImpl = MonitorHolder.getInstance();
            hImpl.initApm();
            if (hImpl.workHandler != null) {
                hImpl.workHandler.sendMessage(Message.obtain(hImpl.workHandler,
                        7,
                        report));
            }
        } catch (Throwable th) {
            LogHolder.logger.errorWithThrowable(LogHolder.logger.tag, "notifyPluginInfo errors.", th);
        }
    }

    /**
     * For timeout types 1 to 3, caps the given timeout at 20000 ms on Wi-Fi or Ethernet and at
     * 30000 ms on other networks or without a context; the cap is cached in timeoutMs. Example:
     * type 2 with 60000 on Wi-Fi returns 20000, with 15000 returns 15000; type 0 returns its input
     * unchanged.
     */
    public static int resolveTimeout(int timeoutType, int timeoutMillis) {
        // only timeout types 1 to 3 are capped
        if (timeoutType < 1
                || timeoutType > 3)
            return timeoutMillis;

        if (timeoutMs <= 0) {
            final Context context = NetUtil.getAppContext();
            if (context == null) {
                timeoutMs = 30000;
            } else {
                boolean isWifi = false;
                try {
                    ConnectivityManager mConnectivity =
                            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (mConnectivity != null) {
                        NetworkInfo info = mConnectivity.getActiveNetworkInfo();
                        isWifi = info != null && (info.getType() == ConnectivityManager.TYPE_WIFI
                                || info.getType() == ConnectivityManager.TYPE_ETHERNET);
                    }
                } catch (Throwable t) {
                    // A failed connectivity check leaves isWifi false, so the 30000 ms cap
                    // applies.
                    LogHolder.logger.errorWithThrowable(LogHolder.logger.tag, "isWifi errors.", t);
                }
                if (isWifi)
                    timeoutMs = 20000;
                else
                    timeoutMs = 30000;
            }
        }
        timeoutMillis = Math.min(timeoutMillis, timeoutMs);
        return timeoutMillis;
    }
}
