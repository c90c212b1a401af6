/*
 * Keeps the push connection alive. goMTPush reads the self-wake settings from the InnerConfig
 * preferences, then arms or cancels a broadcast alarm aimed at WakeupReceiver, and, when push is
 * on, asks MTPushManager to check its connection. It is reached from this service's onStartCommand
 * and from WakeupJobService. startWakeupService also calls it directly when starting the service
 * throws. The PendingIntent is cached in a static field, so the first successful creation is
 * reused both for scheduling and for cancelling.
 */
package com.renvozo.bradeza.mtpush;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.renvozo.bradeza.mtpush.sdk.MTPushManager;

import app.log.LogHelper;
import app.push.core.PrefsHelper;
import app.push.core.PushConfig;
import app.push.core.PushEnvironment;
import app.push.core.PushCoreHelper;
import app.util.StringHelper;

public class WakeupService extends Service {
    public static PendingIntent wakeAlarmIntent;

    public WakeupService() {
        super();
    }

    public static boolean goMTPush(final Context context, final String src) {
        final boolean wasPushOn = PushCoreHelper.getTurnFlag(context, 5);
        // The stored interval defaults to 0 when the key is unset.
        final long selfWakeInterval = PrefsHelper.getLongPref(PushEnvironment.appContext, "InnerConfig", "key_self_wake_interval", 0L);
        // Self-wake needs both the stored key_self_wake flag and PushConfig's notification
        // permission. If either is false, the alarm is cancelled below instead of armed.
        final boolean selfWakePermission = PrefsHelper.getBooleanPref(PushEnvironment.appContext, "InnerConfig", "key_self_wake", false) && PushConfig.getInstance().getNotificationPermission();
        long val = selfWakeInterval;
        // Sets a floor of 120000: stored 0 or 60000 becomes 120000, and 300000 stays as it is.
        if (val <= 120000L) {
            val = 120000L;
        }
        if (WakeupService.wakeAlarmIntent == null) {
            // The action is the package name plus a fixed suffix. The explicit class and package
            // send the broadcast to this app's WakeupReceiver.
            final Intent intent = new Intent(context.getPackageName() + ".mkeepalive.action.WAKE_UP");
            intent.setClassName(context, WakeupReceiver.class.getName());
            intent.setPackage(context.getPackageName());
            try {
                // If creation throws, the field stays null, alarm handling is skipped for this
                // call, and the next call tries again.
                WakeupService.wakeAlarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } catch (Throwable t) {
                PushCoreHelper.getLogger().error(StringHelper.newBuilderFromString("controlXmlAlarm error.").append(t.toString()).toString());
            }
        }
        PushCoreHelper.getLogger().debug("controlXmlAlarm---selfWakePermission:" + selfWakePermission);
        if (WakeupService.wakeAlarmIntent != null) {
            if (selfWakePermission) {
                PushCoreHelper.scheduleAlarm(context, WakeupService.wakeAlarmIntent, val);
            }
            else {
                ((AlarmManager)context.getSystemService(Context.ALARM_SERVICE)).cancel(WakeupService.wakeAlarmIntent);
            }
        }
        PushCoreHelper.getLogger().debug(src + " goMTPush isTurnOn=" + wasPushOn);
        // The flag read at the start decides both whether the connection check runs and what is
        // returned.
        if (wasPushOn) {
            MTPushManager.getInstance().initContext(context);
            MTPushManager.getInstance().notifyCheckConnect(false);
        }
        return wasPushOn;
    }

    /**
     * If startService throws, the same work still runs by calling goMTPush on the caller's thread.
     * That path uses the given tag as its source instead of the startId-based tag.
     */
    public static void startWakeupService(final Context context, final String tag) {
        final Intent intent = new Intent(context, WakeupService.class);
        try {
            context.startService(intent);
        }
        catch (Throwable e) {
            PushCoreHelper.getLogger().error(StringHelper.newBuilderFromString("start WakeupService error. call goMTPush directly! ").append(e.getClass().getSimpleName()).append(" ").append(e.getMessage()).toString());
            goMTPush(context, tag);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(final Intent intent) {
        // Returns no binder, so the service is only used through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MTPushManager.getInstance().initContext(this.getApplicationContext());
        PushCoreHelper.applyLogConfig(this.getApplicationContext());
        Log.d("MLog", "W...Service onCreate()");
    }

    @Override
    public void onDestroy() {
        final LogHelper logWithThrowable = PushCoreHelper.getLogger();
        logWithThrowable.debugWithThrowable(logWithThrowable.tag, "onDestroy", null);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // When push is off, the service stops itself right away after the alarm has been updated.
        final boolean isPushOn = goMTPush(this, "mtpush.service_" + startId);
        if (!isPushOn) {
            stopSelf();
        }
        // START_STICKY while push is on, otherwise START_NOT_STICKY
        return (!isPushOn) ? 2 : 1;
    }
}
