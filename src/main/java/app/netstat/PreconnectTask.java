/*
 * Opens one connection ahead of time to a target host and places it in an OkHttpClient's
 * connection pool, so later calls can reuse it. run() renames the thread after the target, finds
 * and caches the Sentinel-typed public field of RealConnection in NetUtil.cachedField, then calls
 * buildConnection(). buildConnection() checks the pool size and proxy use, reaches the pool
 * internals by reflection, connects with the client's timeouts through a do-nothing Call, tags the
 * connection and inserts it. Early exits and failures report false with an error through
 * BuildCallback; success reports true with a null error.
 */
package app.netstat;

import com.renvozo.hubble.plugin.HArrayDeque;

import app.util.StringHelper;
import app.network.metric.NetConfig;
import app.marker.Sentinel;
import app.util.LogHolder;
import app.util.NetUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.UnknownHostException;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionBuilder;
import okhttp3.ConnectionPool;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.connection.RealConnectionPool;

import org.jetbrains.annotations.NotNull;

import okio.Timeout;

public class PreconnectTask implements Runnable {

	/**
	 * Owner of the pool that receives the connection; its connect, read, write timeouts and ping
	 * interval are reused for connect().
	 */
	public final OkHttpClient client;
	public final String target;
	/**
	 * May be null; every report below is guarded by a null check.
	 */
	public final BuildCallback callback;

	public PreconnectTask(OkHttpClient client, BuildCallback callback, String target) {
		this.client = client;
		this.target = target;
		this.callback = callback;
	}

	/**
	* 创建连接并加入连接池
	*/
	public void buildConnection() throws UnknownHostException{
		final ConnectionPool pool = client.connectionPool();
		int poolSize = pool.connectionCount();
		// Hard limit of 40 pooled connections: a pool holding 40 returns here with a failure
		// report, while 39 goes on to build.
		if (poolSize >= 20 * 2) {
			final String msg = String.format(
					"buildConnection.execute() return. connectionCount(%d) > POOL_SIZE*2(%d). %s", poolSize, 20 * 2, target);
			LogHolder.logger.debug(msg);
			if (callback != null) {
				BuildCallback buildConnectionListener = callback;
				buildConnectionListener.onBuildResult(false, target, new Exception(msg));
			}
			return;
		}
		// startTime spans route creation, connect and tagging; the difference is logged as
		// 'consume'.
		long startTime = System.currentTimeMillis();
		final Route route = ConnectionBuilder.createRoute(client, target);
		if (ConnectionBuilder.isProxy()) {
			String msg = StringHelper.newBuilderFromString("buildConnection.execute() return. isProxy. ")
					.append(target).toString();
			LogHolder.logger.debug(msg);
			if (callback != null) {
				BuildCallback buildConnectionListener = callback;
				buildConnectionListener.onBuildResult(false, target, new Exception(msg));
			}
			return;
		}

		RealConnection connection = null;
		RealConnectionPool realPool = null;

		try {
			// ConnectionPool holds the RealConnectionPool in its 'delegate' field, read here by
			// reflection because RealConnection must be built against that inner pool.
			Field poolField = pool.getClass().getDeclaredField("delegate");
			poolField.setAccessible(true);
			realPool = (RealConnectionPool) poolField.get(pool);

			connection = new RealConnection(realPool, route);

			final int connectTimeout = this.client.connectTimeoutMillis();
			final int readTimeout = this.client.readTimeoutMillis();
			final int writeTimeout = this.client.writeTimeoutMillis();
			final int pingInterval = this.client.pingIntervalMillis();

			final Call noopCall = this.noopCall;
			final EventListener noopListener = EventListener.NONE;

			// Blocking connect using the client's settings; noopCall and EventListener.NONE only
			// fill the parameters, so no request is sent and no listener events fire. Exceptions
			// thrown here are not caught in this method and reach run().
			connection.connect(connectTimeout, readTimeout, writeTimeout, pingInterval, false, noopCall,
					noopListener);

			// 把连接的 idleAtNs 设为当前时间
			final Field mIdleAtNs = connection.getClass().getDeclaredField("idleAtNs");
			mIdleAtNs.setAccessible(true);
			// Stamps the idle time with System.nanoTime, the clock OkHttp compares against, so
			// idle time counts from when the connection became ready.
			final Long aLong = System.nanoTime();
			mIdleAtNs.set(connection, aLong);

		} catch (NoSuchFieldException e) {
			// Reflection failures are only printed, so realPool or connection may still be null in
			// the steps below.
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		long diff = System.currentTimeMillis() - startTime;

		Boolean pluginOk = NetUtil.pluginOk;
		// Tags the connection through the Sentinel field cached by run(); skipped when no such
		// field was found.
		if (connection != null && NetUtil.cachedField != null) {
			try {
				NetUtil.cachedField.set(connection, Sentinel.primary);
			} catch (Throwable e) {
				LogHolder.logger.errorWithThrowable(LogHolder.logger.tag, "setIsHubbleBuild errors.", e);
			}
		}

		// 将预创建好的连接加入连接池
		long addTime = 0;
		long sysTime = 0;
		boolean added = false;
		// Field for the pool's internal connection queue, located by HArrayDeque; it is read
		// inside the try so any failure is logged and reported.
		Field delegateField = HArrayDeque.findDeque();

		try {
			final Object delegate = delegateField.get(realPool);
			ConcurrentLinkedQueue<RealConnection> connections = (ConcurrentLinkedQueue<RealConnection>) delegate;
			sysTime = System.currentTimeMillis();
			// Locking on the pool keeps the count check and the insertion together against other
			// tasks sharing this client. Below 20 connections the pool's own path via
			// putConnection2Pool is used; from 20 to 39 the connection is appended straight to the
			// queue, e.g. 25 pooled connections take the else branch.
			synchronized (pool) {
				if (pool.connectionCount() < 20) {
					ConnectionBuilder.putConnection2Pool(pool, connection);
				} else {
					connections.add(connection);
				}
			}
			added = true;
			addTime = System.currentTimeMillis() - sysTime;
			if (callback != null) {
				BuildCallback buildConnectionListener = callback;
				buildConnectionListener.onBuildResult(true, target, null);
			}

		} catch (Throwable r) {
			addTime = System.currentTimeMillis() - sysTime;
			// Only a connection not yet handed to the pool has its socket closed; an added one
			// stays open.
			if (connection != null && !added) {
				try {
					connection.socket().close();
				} catch (Throwable ignored) {
				}
			}
			LogHolder.logger
					.errorWithThrowable(LogHolder.logger.tag, "buildConnection execute error.", r);
			if (callback != null) {
				BuildCallback buildConnectionListener = callback;
				buildConnectionListener.onBuildResult(false, target, r);
			}
		} finally {

			// Runs on success and failure; logs build time (diff) and insertion time (addTime)
			// only when hubbleEnabled.
			if (NetConfig.hubbleEnabled) {
				StringHelper.logBuilderCallback(
						StringHelper.buildStringLongString("HDeque buildConnection consume=", diff, " add=")
						.append(addTime).append(" "), target, LogHolder.logger
				);
			}

		}

	}

	@Override
	public void run() {
		// 设置线程名称
		String oldName = Thread.currentThread().getName();
		// The old name is restored after the try/catch, so a reused thread gets its own name back.
		Thread.currentThread().setName(StringHelper.newBuilderFromString("Hubble-").append(target).toString());

		try {
			// The lookup runs while the cache is null; when no field is found it stays null and
			// the search repeats on the next run.
			if (NetUtil.cachedField == null) {
				boolean pluginOk = NetUtil.isPluginOk();
				Field isHubbleBuildField = null;
				if (pluginOk) {
					// 查找 RealConnection 中类型为 Sentinel 的字段
					try {
						// getFields() lists only public fields, inherited ones included; the first
						// of type Sentinel is taken.
						for (Field field : RealConnection.class.getFields()) {
							Class type = field.getType();
							if (Sentinel.class == type) {
								isHubbleBuildField = field;
								break;
							}
						}
					} catch (Throwable t) {
						LogHolder.logger.errorWithThrowable(LogHolder.logger.tag, "getIsHubleBuildField errors.", t);
					}
				}
				NetUtil.cachedField = isHubbleBuildField;
			}
			buildConnection();
		} catch (Throwable e) {
			LogHolder.logger.errorWithThrowable(LogHolder.logger.tag,
					StringHelper.newBuilderFromString("buildConnection errors. ").append(target).toString(), e);
			// Catches anything buildConnection lets escape, such as a connect failure, and reports
			// it as a failed build.
			if (callback != null) {
				BuildCallback buildConnectionListener = callback;
				buildConnectionListener.onBuildResult(false, target, e);
			}
		}

		// 还原线程名称
		Thread.currentThread().setName(oldName);
	}


	/**
	 * 伪请求，不发送
	 */
	public final Call noopCall = new Call() {
		// Every method does nothing and returns null or false; connect() receives this Call only
		// as a parameter.
		@NotNull
		@Override
		public Request request() {
			return null;
		}

		@NotNull
		@Override
		public Response execute() throws IOException {
			return null;
		}

		@Override
		public void enqueue(@NotNull Callback callback) {

		}

		@Override
		public void cancel() {

		}

		@Override
		public boolean isExecuted() {
			return false;
		}

		@Override
		public boolean isCanceled() {
			return false;
		}

		@NotNull
		@Override
		public Timeout timeout() {
			return null;
		}

		@NotNull
		@Override
		public Call clone() {
			return null;
		}
	};


}
