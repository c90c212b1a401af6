/*
 * Collects the data of one OkHttp call in mutable public fields that other code fills in as the
 * call proceeds. attachClient() pulls the OkHttpClient out of the Call by reflection, keeping only
 * a weak reference, and captures network state from the Context; markStart() stamps the call start
 * once. durationBetween() turns pairs of recorded timestamps into durations, and headersToLines()
 * flattens headers into short text lines.
 */
package net.ixredor;

import android.content.Context;
import android.os.SystemClock;

import net.welrolor.NetInfo;

import app.util.StringHelper;
import app.util.LogHolder;
import app.util.NetUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

/**
 * 收集一次 OkHttp call 的网络指标。
 */
public class RequestRecord {
	// ================= 属性

	/** 是否长连接 */
	public boolean keepAlive = true;

	/** 请求路线（IP地址） */
	public String remoteIp;

	/** 请求的完整URL */
	public String url;

	/** 请求的host（域名） */
	public String host;

	/** 记录实例 {@link OkHttpClient} 弱引用 */
	public WeakReference<OkHttpClient> clientRef;

	/** 请求头 */
	public Headers requestHeaders;

	/** 返回内容的HTTP头部Headers */
	public Headers responseHeaders;

	/** HTTP响应Response 码 */
	public int statusCode;

	/** 请求异常 */
	public IOException exception;

	public NetInfo netInfo;

	/** 本次请求使用的 HTTP 协议版本 */
	public Protocol protocol;

	/** 本次请求使用的HTTPS协议的SSL握手信息 */
	public Handshake handshake;

	/** 经过的代理服务器信息 */
	public Proxy proxy;

	/** 域名 IP 地址列表 */
	public List<InetAddress> ipAddresses;

	/** 实际使用的 IP 地址和端口信息 */
	public InetSocketAddress socketAddress;

	/** 是否已经关闭 */
	public boolean closed = false;
	public int attempt = 0;

	public int tryNum = 1;
	public int tryIndex = -1;
	public int retryCount;
	public String lastTag = null;

	// ================ 时间

	public long requestDateMillis;
	public long requestMillis;
	public long awaitMillis;
	public long tryMillis;
	public long dnsMillis;
	public long tcpMillis;
	public long sslMillis;

	public long sendMillis;

	public long firstPacketMillis;

	public long remainPacketMillis;

	public long requestHeadersLength;
	public long requestBodyLength;
	public long responseHeadersLength;
	public long responseBodyLength;

	public long startedAt;

	/** 记录 DNS 开始解析时间，相对时间 */
	public long dnsStartTime;
	/** 记录 DNS 结束解析时间，相对时间 */
	public long dnsEndTime;

	/** 记录 TCP 开始建立连接的时间，相对时间 */
	public long connectStart;
	/** 记录 TCP 建立连接成功的时间，相对时间 */
	public long connectEnd;

	/** 记录 HTTPS 开始握手时间，相对时间 */
	public long sslStart;
	/** 记录 HTTPS 结束握手时间，相对时间 */
	public long sslEnd;
	public long callStart;

	public boolean recordEnabled = true;


	public String ipLabel;
	public String requestLabel;
	public String hostLabel;

	public boolean followRedirects = true;

	/** 请求方式 */
	public String method;
	public int port;
	/** 0 默认连接, 1 Hubble 建立的连接, 2 连接类型发生变化 */
	public int hubbleStatus;
	/** FastDns 缓存检测结果 */
	public int dnsCacheState;
	public boolean httpUrlConnection;
	public String cdnIp;
	public String contentType;
	public String connectionHeader;
	/** 3xx 跳转地址 */
	public String redirectLocation;

	// 以下时间为相对时间
	public long connectionAcquiredTime;
	public long requestHeadersStartTime;
	public long requestHeadersEndTime;
	public long requestBodyStartTime;
	public long requestBodyEndTime;
	public long responseHeadersStartTime;
	public long responseHeadersEndTime;
	public long responseBodyStartTime;
	public long responseBodyEndTime;
	public long callFailedTime;
	public long callEndTime;




	// ================ 方法
	public RequestRecord() {
		SystemClock.elapsedRealtime();
	}

	/**
	 * Returns null, not an empty array, for null or empty headers. Each line reads "name: value",
	 * with values over 80 characters cut to their first 80 plus "...", so a 100-character value
	 * becomes 83 characters.
	 */
	public static String[] headersToLines(final Headers headers) {
		if (headers == null) return null;
		final int size = headers.size();
		if (size == 0) return null;

		final String[] lines = new String[size];
		for (int i = 0; i < headers.size(); i++) {
			final String name = headers.name(i);
			String value = headers.value(i);
			// 如果长度超限，就截取前80字符
			if (value.length() > 80) {
				value = value.substring(0, 80) + "...";
			}
			lines[i] = StringHelper.concatThree(name, ": ", value);
		}
		return lines;
	}

	/**
	 * Takes the first declared field of the call's class whose type is OkHttpClient or a subclass;
	 * if reading it fails the search stops and clientRef keeps its earlier value. The weak
	 * reference does not keep the client alive after the call.
	 */
	public void attachClient(
			Context context
			, final Call call
	) {
		Boolean pluginOk = NetUtil.pluginOk;

		if (call != null) {
			final Field[] declaredFields = call.getClass().getDeclaredFields();
			int fieldLen = declaredFields.length;
			OkHttpClient client = null;
			for (int i = 0; i < fieldLen; i++) {
				final Field field = declaredFields[i];
				if (OkHttpClient.class.isAssignableFrom(field.getType())) {
					field.setAccessible(true);
					try {
						client = (OkHttpClient) field.get(call);
						break;
					} catch (Throwable e) {
						e.printStackTrace();
						break;
					}
				}
			}
			if (client != null) this.clientRef = new WeakReference<>(client);
		}

		// 获取网络信息
		if (context != null) {
			// A failure to read network state is logged and leaves netInfo unchanged.
			try {
				this.netInfo = NetUtil.getNetworkState(context);
			} catch (Throwable e) {
				LogHolder.logger.errorWithThrowable(LogHolder.logger.tag, "getNetInfo errors.", e);
			}
		}
	}

	/**
	 * 记录 call 开始的时间戳，只记录一次
	 */
	public void markStart() {
		// 0 means not yet set, so repeated calls keep the first timestamp.
		if (callStart == 0) callStart = SystemClock.elapsedRealtime();
	}

	/**
	 * 返回去掉查询参数的 URL
	 */
	public String getUrlPath() {
		if (url == null || url.length() == 0) return "";
		final String urlCopy = url;
		final int i = urlCopy.indexOf("?");
		if (i == -1) return urlCopy;
		return url.substring(0, i);
	}


	/** 计算时间的使用集中的地方 */
	public static long durationBetween(long startNs, long endNs) {
		// Returns -1 when either stamp is missing (zero or negative) or the end precedes the
		// start; e.g. (100, 250) gives 150 and (250, 100) gives -1.
		if (startNs <= 0L || endNs <= 0L || startNs > endNs) return -1;
		return endNs - startNs;
	}
}
