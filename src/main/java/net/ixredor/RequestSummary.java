/*
 * Holds the finished, flat summary of one request, which RequestJsonBuilder serializes and
 * toString() renders as a readable multi-line report. Timings and byte counts default to -1 for
 * not measured, errorCode 0 means no error, and several fields appear in the report only when set.
 */
package net.ixredor;

import android.text.TextUtils;

import net.welrolor.NetInfo;

import app.util.StringHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RequestSummary {
	public String url;
	public String ip;
	public int responseCode;
	/**
	 * Nonzero marks a failure; RequestJsonBuilder then adds the error details and sets its
	 * hasError flag.
	 */
	public int errorCode = 0;
	public String method;// 请求方式--get,post
	public String httpLib = "okhttp/4.8.1";
	public String protocol;
	public String tlsVersion; // tls 版本
	public String cipherSuite; // 加密套件
	public String[] requestParams;// 请求参数
	public String[] requestHeaders;// 请求头
	public String[] responseHeaders;//响应头
	public String[] dnsResults;
	public long requestDateMillis = -1;//请求开始时间

	public long awaitMillis = -1;//等待耗时
	public long tryMillis = -1;
	public long dnsMillis = -1;//dns解析耗时
	public long tcpMillis = -1;//tcp连接耗时
	public long sslMillis = -1;//ssl握手耗时
	public long sendMillis = -1;//http请求数据包发送到服务器耗时
	public long firstPacketMillis = -1;//首包耗时
	public long remainPacketMillis = -1;//内容包耗时
	public long totalMillis = -1;//整个请求耗时

	public long sendBytes = -1;
	public long receiveBytes = -1;

	public String location = null;
	public int tryNum = 1;//尝试次数

	public boolean viaProxy;//是否使用代理
	public String traceIdHigh;
	public String traceIdLow;

	public NetInfo netInfo;
	public String stacktrace;
	public String exceptionName;
	public String exceptionDetail;

	public int dnsCacheHit;

	public String cdn;

	public int connectionType = 0;//链接类型
	public String connectionName;
	public String contentType;

	public boolean isHttpUrlConnection = false;

	@Override
	public String toString() {
		// A new formatter per call, since SimpleDateFormat is not thread-safe and this method
		// takes no lock.
		final SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss.SSS");
		final StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(format.format(new Date(this.requestDateMillis))).append(" ");
		StringHelper.appendThreeStrings(stringBuilder, this.url, "\n"," req(byte)=");
		stringBuilder.append(this.sendBytes)
				.append(" respCode=").append(this.responseCode)
				.append(" resp(byte)=").append(this.receiveBytes);
		if (isHttpUrlConnection) stringBuilder.append(" isHttpUrlConnection=").append("true");
		stringBuilder.append("\n");
		stringBuilder.append(" protocol=").append(this.protocol)
				.append(" method=").append(this.method);
		if (!TextUtils.isEmpty(tlsVersion)) stringBuilder.append(" tls=").append(this.tlsVersion)
				.append(" cipherSuite=").append(this.cipherSuite);
		if (!TextUtils.isEmpty(cdn)) stringBuilder.append(" cdn=").append(cdn);
		stringBuilder.append(" proxy=").append(this.viaProxy ? "true" : "false").
				append("\n");

		// Each metric line right-aligns its label in 25 characters; await and all are always
		// printed, even at -1.
		stringBuilder.append(String.format("%25s %d %n", "await", this.awaitMillis));
		if (this.tryMillis > 0)
			stringBuilder.append(String.format("%25s %d %n", "try", this.tryMillis));
		// For dns, tcp and ssl, a positive value prints milliseconds, exactly 0 prints "reused",
		// and a negative value such as the default -1 prints nothing.
		if (this.dnsMillis > 0) {
			stringBuilder.append(String.format("%25s %d %n", "dns", this.dnsMillis));
		} else if (this.dnsMillis == 0) {
			stringBuilder.append(String.format("%25s %n", "dns reused"));
		}
		if (this.tcpMillis > 0) {
			stringBuilder.append(String.format("%25s %d %n", "tcp", this.tcpMillis));
		} else if (this.tcpMillis == 0) {
			stringBuilder.append(String.format("%25s %n", "tcp reused"));
		}
		if (this.sslMillis > 0) {
			stringBuilder.append(String.format("%25s %d %n", "ssl", this.sslMillis));
		} else if (this.sslMillis == 0) {
			stringBuilder.append(String.format("%25s %n", "ssl reused"));
		}
		if (this.sendMillis > 0)
			stringBuilder.append(String.format("%25s %d %n", "send", this.sendMillis));
		if (this.firstPacketMillis > 0)
			stringBuilder.append(String.format("%25s %d %n", "firstPackage", this.firstPacketMillis));
		if (this.remainPacketMillis > 0)
			stringBuilder.append(String.format("%25s %d %n", "remainPackage", this.remainPacketMillis));
		stringBuilder.append(String.format("%25s %d %n", "all", this.totalMillis));
		// The try count is shown only beyond the first try.
		if (this.tryNum > 1)
			stringBuilder.append(String.format("%25s %d %n", "allTryNum", this.tryNum));
		stringBuilder.append(String.format("%25s %d %n", "conType", this.connectionType));
		// The exception line appears only when an exception name is set.
		if (!TextUtils.isEmpty(this.exceptionName)) {
			stringBuilder.append(this.exceptionName).append(" ").append(this.exceptionDetail).append("\n");
		}
		if (this.netInfo != null) {
			stringBuilder.append(netInfo.toString()).append("\n");
		}
		return stringBuilder.toString();
	}


}
