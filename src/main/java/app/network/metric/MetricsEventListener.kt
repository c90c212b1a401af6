/*
 * Times each phase of an OkHttp call into a RequestRecord and forwards each event to a wrapped
 * listener when one is set. OkHttp drives the callbacks in phase order: start, DNS, connect, TLS,
 * connection acquisition, request and response headers and bodies, then callEnd or callFailed.
 * Each callback writes elapsedRealtime stamps into metrics and advances eventState, so a start
 * event that arrives after its phase has passed is counted as another try. A 3xx response with a
 * Location header closes the current record through finishCall and opens a new one, so one call
 * can yield several reports through NetworkReporter.postOkEvent.
 */
package app.network.metric

import android.net.Uri
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.webkit.URLUtil
import net.zalrorix.FastDnsResolver
import app.marker.Sentinel
import net.ixredor.RequestRecord
import app.netstat.RecordCache
import app.netstat.UrlBlacklist
import app.util.LogHolder
import app.util.NetUtil
import com.renvozo.library.dns.FastDns
import okhttp3.Call
import okhttp3.Connection
import okhttp3.ConnectionBuilder
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.connection.RealConnection
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy

/*
 *    OkHttp 事件监听: 记录请求各阶段的时间点, 并把事件转发给原监听器.
 *
 */
class MetricsEventListener(delegate0: EventListener?) : EventListener() {

	/**
	 * dnsHitState lives in the companion, so every listener instance shares it; once a failed
	 * FastDns check stores a value here, dnsStart in any later call reuses it and skips the check.
	 */
	companion object {
		/*
		 *     FastDns 缓存检测结果: -1 未检测, 0 未集成, 1 命中缓存, 11 未命中缓存, 12 检测异常
		 *     只有检测异常时才会写入这里, 其余情况每次都重新检测
		 *
		 */
		@JvmField
		@Volatile
		var dnsHitState = -1

		@JvmField
		@Volatile
		var enabled = false

	}

	/**
	 * Null when there is nothing to forward to; every callback checks it before delegating.
	 */
	@JvmField
	var delegate: EventListener? = null  /* 转发给原监听器 */
	/**
	 * responseBodyEnd replaces this with a new record when it follows a redirect, so a reference
	 * taken in one callback can be stale in a later one.
	 */
	@JvmField
	var metrics: RequestRecord? = null   /* 监控指标 */
	/**
	 * Phase number set by each callback: 1 start, 2 dnsStart, 3 dnsEnd, 4 or 7 connectStart, 5
	 * secureConnectStart, 7 secureConnectEnd, 8 connectEnd, 9 acquired, 10 to 16 request and
	 * response, 17 body end, 19 released, Int.MAX_VALUE finished.
	 */
	@JvmField
	var eventState: Int = 0
	@JvmField
	var redirecting = false /* 是否正在 重定向状态 */
	@JvmField
	var hubbleConnection = false /* 是否是 Hubble 建立的连接 */
	/**
	 * connectionAcquired sets this to 0 or 1 to match the current connection, or to 2 when an
	 * earlier connection was Hubble-built and a later one is not.
	 */
	@JvmField
	var hubbleStatus = 0    /* Hubble 状态*/



	init {
		// Mapping NONE to null lets the null checks skip forwarding to the no-op listener.
		this.delegate = if (delegate0 === EventListener.NONE) null else delegate0
		this.metrics = RequestRecord()
	}

	/**
	 * finish = false lets finishCall forward callEnd to the delegate; the redirect path passes
	 * true instead.
	 */
	override fun callEnd(call: Call) {
		metrics!!.markStart()
		return this.finishCall(call, false)
	}

	override fun callFailed(call: Call, ioe: IOException) {
		metrics!!.markStart()
		metrics!!.callFailedTime = SystemClock.elapsedRealtime()
		metrics!!.exception = ioe
		metrics!!.hubbleStatus = hubbleStatus
		metrics!!.attachClient(MonitorHolder.appContext, call)
		/* 用失败时间补齐尚未结束的阶段 */
		val record = metrics!!
		// A zero failure time leaves all stage ends untouched.
		val failedTime = record.callFailedTime
		if (failedTime > 0L) {
			// Only the first open stage in this order is closed. The connect branch also closes
			// TLS, because TLS runs inside connect. Example: connectStart 100, sslStart 120,
			// failure at 150 gives connectEnd = sslEnd = 150.
			if (record.dnsStartTime > 0L && record.dnsEndTime == 0L) {
				record.dnsEndTime = failedTime
			} else if (record.connectStart > 0L && record.connectEnd == 0L) {
				record.connectEnd = failedTime
				if (record.sslStart > 0L && record.sslEnd == 0L) {
					record.sslEnd = failedTime
				}
			} else if (record.sslStart > 0L && record.sslEnd == 0L) {
				record.sslEnd = failedTime
			} else if (record.requestHeadersStartTime > 0L && record.requestHeadersEndTime == 0L) {
				record.requestHeadersEndTime = failedTime
			} else if (record.requestBodyStartTime > 0L && record.requestBodyEndTime == 0L) {
				record.requestBodyEndTime = failedTime
			} else if (record.responseHeadersStartTime > 0L && record.responseHeadersEndTime == 0L) {
				record.responseHeadersEndTime = failedTime
			} else if (record.responseBodyStartTime > 0L && record.responseBodyEndTime == 0L) {
				record.responseBodyEndTime = failedTime
			}
		}
		val switchOn = NetworkReporter.switchOn
		record.httpUrlConnection = ConnectionBuilder.isHttpUrlConnection(call, null)
		val cache = RecordCache.DEFAULT
		// The failed record is appended under the RecordCache class lock, and the oldest entry is
		// dropped once size exceeds capacity. Entries are weak references, so they do not keep
		// records alive.
		val failedRecord = metrics!!
		if (failedRecord.exception != null) {
			synchronized(RecordCache::class.java) {
				cache.entries.add(WeakReference(failedRecord))
				if (cache.entries.size > cache.capacity) {
					cache.entries.removeAt(0)
				}
			}
		}
		if (delegate != null) {
			delegate!!.callFailed(call, ioe)
		}
		// Unlike finishCall, this reports even when no connection was ever acquired.
		NetworkReporter.postOkEvent(metrics!!)
		// Int.MAX_VALUE is above every phase number, so any stray start event after this counts as
		// a try.
		eventState = Int.MAX_VALUE
	}

	override fun callStart(call: Call) {
		val url: HttpUrl = call.request().url
		metrics!!.url = url.toString()
		metrics!!.host = url.host
		metrics!!.port = url.port
		metrics!!.requestDateMillis = System.currentTimeMillis()
		// The wall-clock date is only for display; durations come from this monotonic start.
		metrics!!.startedAt = SystemClock.elapsedRealtime()
		if (delegate != null) {
			delegate!!.callStart(call)
		}
		eventState = 1
	}

	/*
	 *    解析 Dns 请求
	 * @参数  domainName 域名
	 *
	 */
	override fun dnsStart(call: Call, domainName: String) {
		/* 检查过滤 黑名单 */
		if (UrlBlacklist.isBlackUrl(metrics!!.url)) {
			// A blacklisted URL cancels the call and stamps status 445; the timing below is still
			// recorded.
			call.cancel()
			metrics!!.statusCode = 445
		}
		metrics!!.markStart()
		metrics!!.dnsStartTime = SystemClock.elapsedRealtime()
		val record = metrics!!
		/*
		 * 	针对 okhttp 检查 FastDns 缓存
		 */
		var hitState = dnsHitState
		// The check runs only while the shared state is -1; a stored value is reused as the hit
		// state.
		if (dnsHitState == -1) {
			var fastDns = false
			val dnsIntegratedState = FastDnsResolver.count
			if (dnsIntegratedState == 0) {
				try {
					// The class probe result is cached in FastDnsResolver.count: 1 when found and
					// -1 when not. Not found makes fastDns false and the hit state 0.
					Class.forName("com.renvozo.library.dns.FastDns")
					FastDnsResolver.count = 1
					val logger = LogHolder.logger
					logger.debugWithThrowable(logger.tag, "HubbleDns isIntegratedFastDns success.", null)
					fastDns = true
				} catch (e: Exception) {
					LogHolder.logger.debug("HubbleDns isIntegratedFastDns exception:" + e.message)
					FastDnsResolver.count = -1
				}

			} else if (dnsIntegratedState == 1) {
				fastDns = true
			}
			if (fastDns) {
				try {
					val fastDns0 = FastDns.getInstance()
					var dnsCacheHit = false
					if (!TextUtils.isEmpty(domainName)) {
						// An empty domain name is treated as a miss, which gives 11.
						dnsCacheHit = fastDns0.cache.containsKey(domainName)
					}
					hitState = if (dnsCacheHit) 1 else 11
					Log.d("HLog", "FastDNS hitCache " + (hitState == 1))
				} catch (e1: Throwable) {
					Log.d("HLog", "FastDNS check dnsCache exception." + e1.toString())
					// A missing FastDns class at runtime reports 0, the same as when it was never
					// integrated.
					hitState = if (e1 is NoClassDefFoundError) 0 else 12
					dnsHitState = hitState
				}

			} else {
				hitState = 0
			}
		}
		record.dnsCacheState = hitState
		metrics!!.followRedirects = false
		metrics!!.recordEnabled = false
		metrics!!.keepAlive = false
		if (delegate != null) {
			delegate!!.dnsStart(call, domainName)
		}

		// A stage that starts after the state has already passed it means another route or
		// attempt. DNS at state 3 or higher increments tryNum, while the first DNS after
		// callStart (state 1) does not.
		if (eventState > 1) {
			// Example: DNS for a second route after connectStart (state 4 or 7) adds one to
			// tryNum, but the first DNS at state 1 does not.
			metrics!!.tryNum++
		}
		if (redirecting) {  /* 标识已经走过 dnsStart 了 */
			redirecting = false
		}
		eventState = 2
	}

	override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
		metrics!!.dnsEndTime = SystemClock.elapsedRealtime()
		val record = metrics!!
		synchronized(record) {
			// The address list is written while holding the record's own monitor.
			record.ipAddresses = inetAddressList
		}
		if (delegate != null) {
			delegate!!.dnsEnd(call, domainName, inetAddressList)
		}
		eventState = 3
	}

	/*
	 *    建立socket连接
	 * @参数  inetSocketAddress 地址
	 * @参数  proxy  代理
	 *
	 */
	override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
		metrics!!.connectStart = SystemClock.elapsedRealtime()
		metrics!!.socketAddress = inetSocketAddress
		metrics!!.proxy = proxy
		metrics!!.followRedirects = false
		metrics!!.recordEnabled = false
		if (delegate != null) {
			delegate!!.connectStart(call, inetSocketAddress, proxy)
		}
		// Example: an HTTPS attempt reaches state 5, connectFailed leaves it there, and the next
		// connectStart sees 5 > 3 and bumps tryNum.
		if (eventState > 3) {
			metrics!!.tryNum++
		}

		// Plain HTTP jumps straight to 7, the state secureConnectEnd would have set, because no
		// TLS phase follows.
		if (URLUtil.isHttpsUrl(metrics!!.url)) {
			eventState = 4
		} else {
			eventState = 7
		}
	}

	override fun secureConnectStart(call: Call) {
		metrics!!.sslStart = SystemClock.elapsedRealtime()
		metrics!!.followRedirects = false
		if (delegate != null) {
			delegate!!.secureConnectStart(call)
		}
		// Reaching 5 again after secureConnectEnd (7) or later means TLS is being redone on a new
		// attempt.
		if (eventState > 4) {
			metrics!!.tryNum++
		}
		eventState = 5
	}

	override fun secureConnectEnd(call: Call, handshake: Handshake?) {
		metrics!!.sslEnd = SystemClock.elapsedRealtime()
		if (delegate != null) {
			delegate!!.secureConnectEnd(call, handshake)
		}
		eventState = 7
	}

	override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
		metrics!!.connectEnd = SystemClock.elapsedRealtime()
		if (delegate != null) {
			delegate!!.connectEnd(call, inetSocketAddress, proxy, protocol)
		}
		eventState = 8
	}

	/*
	 *    连接失败
	 * @参数  ioException  异常信息
	 *
	 */
	override fun connectFailed(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?, ioException: IOException) {
		// eventState is left unchanged, so the retry's connectStart compares against the failed
		// attempt's phase.
		metrics!!.markStart()
		SystemClock.elapsedRealtime() /* 返回值未使用 */

		if (delegate != null) {
			delegate!!.connectFailed(call, inetSocketAddress, proxy, protocol, ioException)
		}
	}

	override fun connectionAcquired(call: Call, connection: Connection) {
		/* 检查过滤 黑名单 */
		if (UrlBlacklist.isBlackUrl(metrics!!.url)) {
			call.cancel()
			metrics!!.statusCode = 445
		}
		metrics!!.connectionAcquiredTime = SystemClock.elapsedRealtime()
		metrics!!.markStart()
		metrics!!.protocol = connection.protocol()
		metrics!!.handshake = connection.handshake()
		metrics!!.proxy = connection.route().proxy
		metrics!!.socketAddress = connection.route().socketAddress
		if (delegate != null) {
			delegate!!.connectionAcquired(call, connection)
		}
		/* 判断连接是否由 Hubble 建立 */
		val pluginOk = NetUtil.isPluginOk()
		val cachedField = NetUtil.cachedField
		var connectionHubbleBuild = false
		// A private field of RealConnection is read by reflection and compared by identity with
		// Sentinel.primary; any reflection error leaves the flag false.
		if (cachedField != null && connection is RealConnection) {
			try {
				connectionHubbleBuild = cachedField.get(connection) === Sentinel.primary
			} catch (e: Throwable) {
				val logger = LogHolder.logger
				logger.errorWithThrowable(logger.tag, "isHubbleBuild errors.", e)
			}
		}
		hubbleConnection = connectionHubbleBuild
		// Example: first acquisition is Hubble-built, giving 1; a retry not built by Hubble gives
		// 2; a third, Hubble-built one keeps 2, because only a redirect or connectionReleased
		// during a redirect resets the value.
		if (redirecting) {  /* 重定向后首次获取连接 */
			redirecting = false
			hubbleStatus = if (connectionHubbleBuild) 1 else 0
		} else if (hubbleStatus == 1 && !connectionHubbleBuild) {
			/* 之前走 Hubble, 本次没有走 */
			hubbleStatus = 2
		} else if (hubbleStatus != 2) {
			hubbleStatus = if (connectionHubbleBuild) 1 else 0
		}
		// A pooled connection acquired right after callStart (state 1) is not counted; reaching 9
		// again from 10 or higher is.
		if (eventState > 8) {
			metrics!!.tryNum++
		}
		eventState = 9
	}


	/*
	 * 	连接释放
	 */
	override fun connectionReleased(call: Call, connection: Connection) {
		SystemClock.elapsedRealtime() /* 返回值未使用 */
		if (delegate != null) {
			delegate!!.connectionReleased(call, connection)
		}
		// During a redirect the status resets and the state drops to 1, so the next acquisition
		// for the new target is not counted as a retry.
		if (redirecting) {
			hubbleStatus = 0
			eventState = 1
			redirecting = false
		} else {
			eventState = 19
		}
	}

	override fun requestHeadersStart(call: Call) {
		metrics!!.requestHeadersStartTime = SystemClock.elapsedRealtime()
		// This backfill makes finishCall report calls that never passed through
		// connectionAcquired.
		if (metrics!!.connectionAcquiredTime == 0L) {
			metrics!!.connectionAcquiredTime = metrics!!.requestHeadersStartTime
		}
		if (delegate != null) {
			delegate!!.requestHeadersStart(call)
		}
		if (redirecting) {
			redirecting = false
		}
		eventState = 10
	}

	/*
	 * 	发送请求头
	 * @参数  request 请求信息
	 */
	override fun requestHeadersEnd(call: Call, request: Request) {
		metrics!!.requestHeadersEndTime = SystemClock.elapsedRealtime()
		metrics!!.requestHeaders = request.headers
		// The URL is replaced with the request actually sent, which after a redirect is the new
		// target.
		metrics!!.url = request.url.toString()
		metrics!!.method = request.method
		if (delegate != null) {
			delegate!!.requestHeadersEnd(call, request)
		}
		eventState = 11
	}

	override fun requestBodyStart(call: Call) {
		metrics!!.requestBodyStartTime = SystemClock.elapsedRealtime()
		if (delegate != null) {
			delegate!!.requestBodyStart(call)
		}
		eventState = 12
	}

	/*
	 *    发送请求体
	 * @参数  byteCount 发送请求体大小
	 *
	 */
	override fun requestBodyEnd(call: Call, byteCount: Long) {
		metrics!!.requestBodyEndTime = SystemClock.elapsedRealtime()
		metrics!!.requestBodyLength = byteCount
		if (delegate != null) {
			delegate!!.requestBodyEnd(call, byteCount)
		}
		eventState = 13
	}

	override fun responseHeadersStart(call: Call) {
		metrics!!.responseHeadersStartTime = SystemClock.elapsedRealtime()
		if (delegate != null) {
			delegate!!.responseHeadersStart(call)
		}
		eventState = 14
	}

	/*
	 *    收到响应头
	 *
	 */
	override fun responseHeadersEnd(call: Call, response: Response) {
		metrics!!.responseHeadersEndTime = SystemClock.elapsedRealtime()
		metrics!!.statusCode = response.code
		metrics!!.responseHeaders = response.headers
		var cdn = response.header("CDN")
		if (TextUtils.isEmpty(cdn)) {
			cdn = response.header("cdn")
		}
		metrics!!.cdnIp = cdn
		var type = response.header("Content-Type")
		if (TextUtils.isEmpty(type)) {
			type = response.header("content-type")
		}
		metrics!!.contentType = type
		var connectionType = response.header("Connection")
		if (TextUtils.isEmpty(connectionType)) {
			connectionType = response.header("connection")
		}
		metrics!!.connectionHeader = connectionType
		if (delegate != null) {
			delegate!!.responseHeadersEnd(call, response)
		}
		eventState = 15
	}

	override fun responseBodyStart(call: Call) {
		metrics!!.responseBodyStartTime = SystemClock.elapsedRealtime()
		if (delegate != null) {
			delegate!!.responseBodyStart(call)
		}
		eventState = 16
	}

	/*
	 *    处理 3xx 跳转
	 *    一个 call 可以多次重定向...
	 *
	 */
	override fun responseBodyEnd(call: Call, byteCount: Long) {
		metrics!!.responseBodyEndTime = SystemClock.elapsedRealtime()
		metrics!!.responseBodyLength = byteCount
		if (delegate != null) {
			delegate!!.responseBodyEnd(call, byteCount)
		}

		val responseCode = metrics!!.statusCode
		val headers = metrics!!.responseHeaders

		/* 处理 3xx 跳转 */
		val is302Url = !(responseCode < 300 || responseCode >= 400 || headers == null || TextUtils.isEmpty(headers.get("location")))

		// Any status from 300 to 399 with a non-empty location header counts as a redirect, not
		// only 302.
		if (is302Url) {
			var location = metrics?.responseHeaders?.get("location")
			if (location != null) {
				location = location.trim { it <= ' ' }
				// A path-only Location is prefixed with NetUtil.formatUrl of the current URL;
				// other values are kept as given.
				if (location.startsWith("/")) {
					val currentUrl = metrics!!.url
					location = NetUtil.formatUrl(currentUrl?.toHttpUrlOrNull()) + location
				}
			}
			metrics!!.redirectLocation = if (TextUtils.isEmpty(location)) "emptyUrl" else location
			/* 开始一个新的 requestRecord 处理重定向 */
			var redirectHost: String? = null
			var redirectPort = -1
			if (URLUtil.isNetworkUrl(location)) {
				val locationUri = Uri.parse(location)
				redirectHost = locationUri.host
				val redirectScheme = locationUri.scheme
				// With no explicit port, an https Location gives 443 and anything else gives 80. A
				// non-network Location leaves host null and port -1.
				redirectPort = if (locationUri.port == -1) {
					if (URLUtil.isHttpsUrl(location)) 443 else 80
				} else {
					locationUri.port
				}
				if (redirectHost == null || redirectScheme == null) {
					LogHolder.logger.error("invalid host[" + redirectHost + "] and scheme[" + redirectScheme + "] name from 302 url[" + location + "]")
				}
				metrics!!.redirectLocation = if (TextUtils.isEmpty(location)) "emptyUrl" else location
			} else {
				LogHolder.logger.error("invalid 302 url : $location")
			}
			// finish = true reports the old record but withholds callEnd from the delegate,
			// because the call is still running.
			finishCall(call, true)
			metrics = null
			redirecting = true
			/*
			 *    新建的 RequestRecord
			 *
			 */
			val localRecord = RequestRecord()
			// The new record starts from the redirect target and its own start time, so the report
			// for each hop covers only that hop.
			metrics = localRecord
			localRecord.url = location
			localRecord.host = redirectHost
			localRecord.port = redirectPort
			localRecord.startedAt = SystemClock.elapsedRealtime()
			metrics!!.requestDateMillis = System.currentTimeMillis()
			metrics!!.markStart()
		}

		// After a redirect the state drops back to 1, so the next dnsStart on the new record is
		// not counted as a retry. Otherwise the state is 17, which makes any later start event
		// bump tryNum.
		eventState = if (redirecting) 1 else 17

	}


	/*
	 * 	执行上报
	 *
	 */

	fun finishCall(call: Call, finish: Boolean) {
		// Records without a connection acquisition time are not reported here.
		if (metrics!!.connectionAcquiredTime != 0L) {
			metrics!!.callEndTime = SystemClock.elapsedRealtime()
			metrics!!.attachClient(MonitorHolder.appContext, call)
			metrics!!.hubbleStatus = hubbleStatus
			val switchOn = NetworkReporter.switchOn
			metrics!!.httpUrlConnection = ConnectionBuilder.isHttpUrlConnection(call, null)
			NetworkReporter.postOkEvent(metrics!!)
		}
		if (!finish && delegate != null) {
			delegate!!.callEnd(call)
		}
		// For a redirect, responseBodyEnd overwrites this right after with 1 or 17.
		eventState = Int.MAX_VALUE
	}

}
