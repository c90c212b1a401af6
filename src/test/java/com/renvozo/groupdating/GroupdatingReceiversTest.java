package com.renvozo.groupdating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.renvozo.backend.BackendServer;
import com.renvozo.bradeza.sdk.MeituPush;
import com.renvozo.groupdating.libcore.intent.IntentHandleActivity;
import com.renvozo.groupdating.utils.thirdparty.apm.ApmUtils;
import com.renvozo.testing.AppTestBase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.account.flow.AppUtils;
import app.apm.upload.Uploader;
import app.push.core.PushHelper2;
import app.transfer.config.ChannelConfig;
import app.transfer.config.ServerEnv;

/**
 * Groupdating's manifest receivers (push G-j38, GID and GIUID G-j40) and the APM uploader settings (G-j44),
 * under the program's application class, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ManhattanApp.class)
public class GroupdatingReceiversTest extends AppTestBase {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = new BackendServer().start();
        ServerEnv.setBaseUrl(server.baseUrl());
        // earlier test classes in this JVM may have left the SDK's resolved receiver and its start guard
        PushHelper2.pushReceiver = null;
        MeituPush.lastCallTime = 0L;
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    private static void await(BooleanSupplier check) throws InterruptedException {
        for (int i = 0; i < 200 && !check.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }

    @Test
    public void aPushShowsANotificationAndItsClickOpensTheTrampoline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        await(() -> MeituPush.getTokenInfo() != null);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String payload = "{\"id\":\"gd-p1\",\"sdk_uri\":\"mtpushsdk://push?task_type=1\",\"title\":\"Team\",\"desc\":\"New like\"}";
        PushHelper2.sendNotificationClick(app, payload, 5, false, true);
        await(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Team", shadowOf(shown).getContentTitle().toString());
        assertEquals("New like", shadowOf(shown).getContentText().toString());

        String clicked = "{\"id\":\"gd-p2\",\"sdk_uri\":\"mtpushsdk://push?task_type=1\",\"title\":\"Chat\",\"url\":\"pushscheme://chat\"}";
        PushHelper2.sendNotificationClick(app, clicked, 5, true, true);
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull(started[0]);
        assertEquals(IntentHandleActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(started[0].getStringExtra("push_info").contains("pushscheme://chat"));
    }

    @Test
    public void aGidChangeBecomesTheMetaChannel() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("GID_INFO_CHANGED_EVENT").setPackage(app.getPackageName())
                .putExtra("GID_INFO_CHANGED_EVENT", "{\"mId\":\"gid-7\"}"));
        ShadowLooper.idleMainLooper();
        assertEquals("gid-7", AppUtils.metaChannel);
    }

    @Test
    public void aNewGiuidIsStoredAndSyncedToTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.getui.gis.action.GIUID_GENERATED").setPackage(app.getPackageName())
                .putExtra("action", "com.getui.gis.action.GIUID_GENERATED").putExtra("giuid", "giuid-9"));
        ShadowLooper.idleMainLooper();
        assertEquals("giuid-9", SPUtils.getInstance("", 0).getString("giuid"));
        await(() -> server.store().guidSyncs.stream().anyMatch(s -> s.contains("giuid-9")));
        String sync = server.store().guidSyncs.stream().filter(s -> s.contains("giuid-9")).findFirst().orElse("");
        assertTrue(sync, sync.contains("\"guid\":\"giuid-9\"") && sync.contains("\"app_id\":14"));
    }

    @Test
    public void apmUploaderCarriesTheChannel() {
        ApmUtils apm = ApmUtils.Companion.getInstance();
        Uploader uploader = apm.getApmConfig();
        assertEquals(ChannelConfig.INSTANCE.getChannel(), uploader.params.channel);
        assertEquals(ChannelConfig.INSTANCE.isSetupChannel(), uploader.params.useTestServer);
    }
}
