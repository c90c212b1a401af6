/*
 * Turns one RequestSummary into a JSONObject while keeping a running estimate of its serialized
 * size. Each field is written either by NetUtil.putJsonAndMeasure, which returns only that field's
 * size, or by StringHelper.readJsonLongPlus, which takes the running total and returns it grown by
 * the new field. Optional fields are written only when their condition holds. The finished object,
 * the size estimate and an error flag end up in final fields for the caller to read.
 */
package app.netstat;

import android.text.TextUtils;
import android.util.Pair;

import net.ixredor.RequestSummary;

import app.util.StringHelper;
import app.util.NetUtil;

import org.json.JSONObject;

public class RequestJsonBuilder {

    /**
     * Sum of all measured field sizes plus 2.
     */
    public final long estimatedSize;
    public final JSONObject json;
    /**
     * True exactly when errorCode is nonzero, the same test that adds the error detail fields
     * below.
     */
    public final boolean hasError;

    public RequestJsonBuilder(RequestSummary requestSummary) {
        this.hasError = requestSummary.errorCode != 0;

        Long size = 0L;
        JSONObject json = new JSONObject();

        Long size1 = NetUtil.putJsonAndMeasure(json,"url",requestSummary.url);
        size += size1;

        // readJsonLongPlus 返回累加后的总大小
        Long size2 = StringHelper.readJsonLongPlus(requestSummary.requestDateMillis,json,"requestDate",size);
        size1 = NetUtil.putJsonAndMeasure(json,"ip",requestSummary.ip);
        // size2 already contains the url size, since size was passed in as the running total, so
        // size is rebuilt as size2 plus ip rather than added to. Example: url 30 and requestDate
        // 20 give size2 = 50; an ip of 15 makes size 65.
        size = size1 + size2;
        size2 = NetUtil.putJsonAndMeasure(json,"httpCode",requestSummary.responseCode);
        size1 = NetUtil.putJsonAndMeasure(json,"cdn",requestSummary.cdn);
        // size1 and size2 are scratch slots; what keeps the total right is that each
        // putJsonAndMeasure result reaches size exactly once.
        size1 = size2 + size1;
        size2 = NetUtil.putJsonAndMeasure(json,"proxy",requestSummary.viaProxy);
        size = size + size1 + size2;

        size1 = NetUtil.putJsonAndMeasure(json,"net",requestSummary.netInfo);
        size2 = NetUtil.putJsonAndMeasure(json,"method",requestSummary.method);
        size += size1;
        size1 = NetUtil.putJsonAndMeasure(json, "httpLib",requestSummary.httpLib);
        size += size2 + size1;
        size2 = NetUtil.putJsonAndMeasure(json,"protocol",requestSummary.protocol);
        size1 = NetUtil.putJsonAndMeasure(json,"tlsVersion",requestSummary.tlsVersion);
        size += size2 + size1;
        size2 = NetUtil.putJsonAndMeasure(json,"cipherSuite",requestSummary.cipherSuite);
        // Written only when true; otherwise it contributes 0 to the size.
        size1 = requestSummary.isHttpUrlConnection ? NetUtil.putJsonAndMeasure(json,"isHttpUrlConnection",true) : 0;
        size += size2 + size1;
        size1 = NetUtil.putJsonAndMeasure(json,"tryNum",requestSummary.tryNum);
        size2 = NetUtil.putJsonAndMeasure(json,"conType",requestSummary.connectionType);
        size += size1 + size2;

        // readJsonLongPlus results replace size instead of being added, because they already hold
        // the total.
        size2 = StringHelper.readJsonLongPlus(requestSummary.awaitMillis,json,"awaitTime",size);
        size = size2;

        // tryTime is left out unless positive, so the default -1 or a 0 omits it.
        if (requestSummary.tryMillis > 0) {
            size2 = StringHelper.readJsonLongPlus(requestSummary.tryMillis,json,"tryTime",size);
            size = size2;
        }

        size2 = StringHelper.readJsonLongPlus(requestSummary.dnsMillis,json,"dnsTime",size);
        size = size2;
        // dnsCache appears only for a nonzero cache state.
        if (requestSummary.dnsCacheHit != 0) {
            size2 = NetUtil.putJsonAndMeasure(json,"dnsCache",requestSummary.dnsCacheHit);
            size += size2;
        }

        size2 = StringHelper.readJsonLongPlus(requestSummary.tcpMillis,json,"tcpTime",size);
        size = size2;
        size2 = StringHelper.readJsonLongPlus(requestSummary.sslMillis,json,"sslTime",size);
        size = size2;
        size2 = StringHelper.readJsonLongPlus(requestSummary.sendMillis,json,"sendTime",size);
        size = size2;
        size2 = StringHelper.readJsonLongPlus(requestSummary.firstPacketMillis,json,"firstPacketTime",size);
        size = size2;
        size2 = StringHelper.readJsonLongPlus(requestSummary.remainPacketMillis,json,"remainPacketTime",size);
        size = size2;
        size2 = StringHelper.readJsonLongPlus(requestSummary.totalMillis,json,"requestTime",size);
        size = size2;
        size1 = NetUtil.putJsonAndMeasure(json,"connectionType",requestSummary.connectionName);
        size2 = NetUtil.putJsonAndMeasure(json,"contentType",requestSummary.contentType);
        size += size1 + size2;
        size2 = StringHelper.readJsonLongPlus(requestSummary.sendBytes,json,"sendBytes",size);
        size = size2;
        size2 = StringHelper.readJsonLongPlus(requestSummary.receiveBytes,json,"receiveBytes",size);
        size = size2;
        size1 = NetUtil.putJsonAndMeasure(json,"location",requestSummary.location);
        size2 = NetUtil.putJsonAndMeasure(json,"dnsResult",requestSummary.dnsResults);
        size += size1 + size2;

        // Trace ids are written as a pair only when the low half is present; a missing high half
        // is sent as "0".
        if (!TextUtils.isEmpty(requestSummary.traceIdLow)) {
            size1 = NetUtil.putJsonAndMeasure(json,"traceIdHigh",TextUtils.isEmpty(requestSummary.traceIdHigh) ? "0" : requestSummary.traceIdHigh);
            size2 = NetUtil.putJsonAndMeasure(json,"traceIdLow",requestSummary.traceIdLow);
            size += size1 + size2;
        }

        // Failed requests additionally carry params, headers and exception details.
        if (requestSummary.errorCode != 0) {
            size1 = NetUtil.putJsonAndMeasure(json,"errorCode",requestSummary.errorCode);
            size2 = NetUtil.putJsonAndMeasure(json,"requestParams",requestSummary.requestParams);
            size += size1 + size2;
            size1 = NetUtil.putJsonAndMeasure(json,"requestHeaders",requestSummary.requestHeaders);
            size2 = NetUtil.putJsonAndMeasure(json,"responseHeaders",requestSummary.responseHeaders);
            size += size1 + size2;
            size1 = NetUtil.putJsonAndMeasure(json,"exceptionName",requestSummary.exceptionName);
            size2 = NetUtil.putJsonAndMeasure(json,"exceptionDetail",requestSummary.exceptionDetail);
            size += size1 + size2;
            size1 = NetUtil.putJsonAndMeasure(json,"stacktrace",requestSummary.stacktrace);
            size += size1;
        }

        // Example: fields summing to 480 give an estimate of 482.
        final Long alast = size + 2;

        // The Pair only carries size and object together before they are split into the two final
        // fields.
        final Pair<Long, JSONObject> tmpLogItem = new Pair<>(alast, json);
        this.estimatedSize = tmpLogItem.first;
        this.json = tmpLogItem.second;
    }


}
