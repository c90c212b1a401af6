/*
 * Routes broadcasts for the network reporter: the action has the app's package name stripped, then
 * a connectivity change wakes the reporter's work handler, a timing action asks it to upload, and
 * a stat action hands it a connection host. The timing path runs only when reporting is enabled,
 * not GDPR-blocked and in state 2. With no network it sets pendingUpload and, from Android N,
 * registers a second KitReceiver at runtime for connectivity changes, so a later
 * CONNECTIVITY_ACTION reaches the first branch.
 */
package com.renvozo.hubble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import app.network.metric.MonitorHolder;
import app.network.metric.NetworkReporter;
import app.util.LogHolder;
import app.util.NetUtil;
import app.util.StringHelper;

public class KitReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {

    Context applicationContext = context.getApplicationContext();
    boolean enable = Boolean.valueOf(NetworkReporter.isReportEnabled());
    String action = intent.getAction();
    LogHolder.logger
        .debug("KitReceiver action : " + action + " enable=" + enable);

    // Actions may carry the package name as a prefix, e.g. packageName + "action.hubble.timing."
    // becomes "action.hubble.timing."; replace removes every occurrence, and a null action throws
    // here.
    String substring = action.replace(applicationContext.getPackageName(), "");
    switch (substring) {
      case ConnectivityManager.CONNECTIVITY_ACTION:
        // Each branch sets the shared appContext before touching MonitorHolder; the work handler
        // is skipped while still null, so a broadcast that arrives before the worker exists sends
        // nothing.
        MonitorHolder.appContext = applicationContext.getApplicationContext();
        Handler conWorkHandler = MonitorHolder.getInstance().workHandler;
        if (conWorkHandler != null) {
          conWorkHandler.sendEmptyMessage(1);
        }
        break;

      case "action.hubble.timing.":
        if (!enable) {
          return;
        }

        MonitorHolder.appContext = applicationContext.getApplicationContext();

        NetworkReporter metricManager = MonitorHolder
            .getInstance();
        if (metricManager.gdprForbidden) {
          return;
        }
        int state = metricManager.state;
        // 2 is the GO state
        if (state != 2) {
          LogHolder.logger.debug(
              StringHelper.newBuilderFromString("notifyUploadNow return. state != GO, ")
                  .append(state).toString());
          return;
        }
        boolean isNewWork = NetUtil.isNetworkConnected(MonitorHolder
            .appContext);

        if (!isNewWork) {
          LogHolder.logger.debugWithThrowable(LogHolder.logger.tag,
              "notifyUploadNow return. no network. forceUpload=true", null);
          metricManager.pendingUpload = true;

          // From Android N, CONNECTIVITY_ACTION is delivered only to receivers registered at
          // runtime; the null check on kitReceiver keeps registration to once per reporter
          // instance.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
              && metricManager.kitReceiver == null) {
            metricManager.kitReceiver = new KitReceiver();

            try {
              MonitorHolder.appContext.registerReceiver(metricManager.kitReceiver,
                  new IntentFilter(
                      ConnectivityManager.CONNECTIVITY_ACTION));

              LogHolder.logger
                  .debug("hImpl register CONNECTIVITY_ACTION on " + Build.VERSION.SDK_INT);
            } catch (Throwable t) {
              LogHolder.logger
                  .error(StringHelper.newBuilderFromString("hImpl register CONNECTIVITY_ACTION failed.")
                      .append(t.toString()).toString());
            }
          }
          return;
        }
        Handler workHander = metricManager.workHandler;
        if (workHander != null) {
          workHander.sendEmptyMessage(2);
        }

        break;

      case "action.hubble.stat.":
        MonitorHolder.appContext = applicationContext.getApplicationContext();
        NetworkReporter statManager = MonitorHolder.getInstance();
        String connectionHost = intent.getStringExtra("connectionHost");
        // This branch starts the work thread first, then posts message 6 with the host to
        // workHandler; the host is null when the extra is missing.
        statManager.initWorkThread();
        Message.obtain(
            statManager.workHandler,
            6,
            connectionHost)
            .sendToTarget();
        break;


      default:
        break;
    }
  }
}
