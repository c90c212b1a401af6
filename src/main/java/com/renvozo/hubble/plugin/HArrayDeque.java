/*
 * A ConcurrentLinkedQueue subclass that logs each RealConnection added or removed, with its host,
 * port, identity hash, queue size and thread, while NetConfig's hubble and OkHttp flags are both
 * on. A removal on a daemon thread also hands the connection to the reporter's work handler as
 * message 4 when NetConfig.defaultEnabled is set. findDeque locates the queue field inside
 * OkHttp's RealConnectionPool by type and returns it made accessible for reflective access.
 */
package com.renvozo.hubble.plugin;

import android.os.Handler;
import android.os.Message;

import app.network.metric.MonitorHolder;
import app.network.metric.NetConfig;
import app.network.metric.NetworkReporter;
import app.util.LogHolder;
import app.util.StringHelper;

import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.ConnectionPool;
import okhttp3.HttpUrl;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.connection.RealConnectionPool;

/**
 * Connection queue that logs added and removed OkHttp connections.
 */
public class HArrayDeque<E> extends ConcurrentLinkedQueue<E> {

  private ConnectionPool connectionPool;
  /**
   * Cache for findDeque; stays null when RealConnectionPool has no ConcurrentLinkedQueue field, so
   * each later call scans again.
   */
  private static Field fDeque;

  /**
   * Finds the ConcurrentLinkedQueue field of RealConnectionPool.
   */
  public static Field findDeque() {
    if (fDeque != null) {
      return fDeque;
    }
    Field[] poolFields = RealConnectionPool.class.getDeclaredFields();
    Field fQueue = null;
    // Only the first field whose declared type is exactly ConcurrentLinkedQueue is taken; fields
    // typed as a subclass fail the == test.
    for (int i = 0, size = poolFields.length; i < size; i++) {
      Field field = poolFields[i];
      Class<?> type = field.getType();
      if (ConcurrentLinkedQueue.class == type) {
        field.setAccessible(true);
        fQueue = field;
        break;
      }
    }
    fDeque = fQueue;
    return fQueue;
  }

  @Override public boolean add(E o) {
    // The element is stored before logging, so the logged size already counts it, and the queue's
    // own result is returned whatever the flags are.
    boolean add = super.add(o);

    if (NetConfig.hubbleEnabled && NetConfig.okHttpEnabled) {
      if (o instanceof RealConnection) {
        HttpUrl httpUrl = ((RealConnection) o).route()
            .address()
            .url();
        LogHolder.logger.debug(
            StringHelper.newBuilderFromString("HDeque.add ").append(httpUrl.host())
                .append(":")
                .append(httpUrl.port())
                .append("@")
                .append(Integer.toHexString(o.hashCode()))
                .append(" size=")
                .append(size())
                .append(" thread=")
                .append(Thread.currentThread().getName())
                .append("@")
                .append(Thread.currentThread().getId())
                .toString());
      }
    }
    return add;
  }

  @Override public boolean remove(Object o) {
    // Removal happens first, so the logged size excludes the connection; the thread id is logged
    // in hex here but in decimal by add.
    boolean remove = super.remove(o);
    if (o instanceof RealConnection) {

      RealConnection conn = (RealConnection) o;
      if (NetConfig.hubbleEnabled && NetConfig.okHttpEnabled) {
        HttpUrl httpUrl = conn
            .route()
            .address()
            .url();

        LogHolder.logger.debug(
            StringHelper.newBuilderFromString("HDeque.remove = ").append(httpUrl.host())
                .append(":")
                .append(httpUrl.port())
                .append("@")
                .append(Integer.toHexString(o.hashCode()))
                .append(" size=")
                .append(size())
                .append(" thread=")
                .append(Thread.currentThread().getName())
                .append("@")
                .append(Long.toHexString(Thread.currentThread().getId()))
                .toString());
      }
      // Only removals on daemon threads are reported: initApm runs first, then the connection is
      // posted as message 4, skipped if the work handler is still null.
      if (Thread.currentThread().isDaemon()) {
        if (NetConfig.defaultEnabled) {
          Boolean switchOn = NetworkReporter.switchOn;
          NetworkReporter networkReporterImpl = MonitorHolder
              .getInstance();
          networkReporterImpl.initApm();

          Handler workHandler = networkReporterImpl.workHandler;
          if (workHandler != null) {
            Message.obtain(
                workHandler,
                4,
                conn)
                .sendToTarget();
          }
        }
      }
    }
    return remove;
  }
}
