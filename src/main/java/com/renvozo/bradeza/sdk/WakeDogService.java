/*
 * Started service that initializes the push core if needed, passes the source or from extra to
 * requestWake, and stops itself straight away, much like the default branch of the wake activity.
 */
package com.renvozo.bradeza.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.log.LogHelper;
import app.push.core.PushControl;
import app.push.core.PushEnvironment;
import app.push.core.PushCoreHelper;

public class WakeDogService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        // Log settings are applied when the service is created, before any start command is
        // handled.
        PushCoreHelper.applyLogConfig(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (PushEnvironment.appContext == null) {
            PushControl.init(getApplicationContext());
        }

        if (PushEnvironment.appContext == null) {
            LogHelper logger = PushCoreHelper.getLogger();
            logger.errorWithThrowable(logger.tag, "WakeDogService return, initContext failed.", null);
            this.stopSelf();
            // Both exits return START_NOT_STICKY, so the system does not restart the service after
            // it is killed.
            return START_NOT_STICKY;
        }

        if (intent != null) {
            String src = intent.getStringExtra("source");
            if (TextUtils.isEmpty(src)) {
                src = intent.getStringExtra("from");
            }

            if (!TextUtils.isEmpty(src)) {
                PushControl.getInstance().getChannelHandler().requestWake(src);
            }

            PushCoreHelper.getLogger().debug("WakeDogService onStartCommand then stop. startId=" + startId + " src=" + src);
        }

        this.stopSelf();
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients can only start this service.
        return null;
    }
}
