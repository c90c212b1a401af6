/*
 * Tests groupdating's manifest broadcast receivers and its APM uploader settings under
 * ManhattanApp, against one backend server shared by the class. The push test resolves the
 * receiver registered for the push SDK's action, calls its onPush and onClickedPush directly, and
 * reads the shadowed NotificationManager and the started activities. The GID test sends a local
 * broadcast and reads AppUtils.metaChannel. The GIUID test invokes the single matching receiver,
 * then uses await to poll the server's recorded guid syncs. The APM test compares the uploader
 * params with ChannelConfig.
 */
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.SPUtils;
import com.renvozo.backend.BackendServer;
import com.renvozo.bradeza.sdk.info.PushChannel;
import com.renvozo.bradeza.sdk.info.PushInfo;
import com.renvozo.groupdating.utils.thirdparty.push.AppPushReceiver;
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
import app.transfer.config.ChannelConfig;

/**
 * Groupdating's manifest receivers (push: the receiver's callbacks as the push SDK calls them, GID and GIUID) and the APM uploader settings,
 * under the program's application class, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ManhattanApp.class)
public class GroupdatingReceiversTest extends AppTestBase {
    /**
     * Set before the first test and stopped after the last; the GIUID test reads the syncs
     * recorded in its store.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = appBackend();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /**
     * Polls at most 200 times, idling the main looper and sleeping 100 ms each round (about 20 s
     * in all); when time runs out it returns silently and leaves the next assertion to fail.
     */
    private static void await(BooleanSupplier check) throws InterruptedException {
        for (int i = 0; i < 200 && !check.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }

    @Test
    public void aPushShowsANotificationAndAVendorClickOpensTheTrampoline() {
        Application app = RuntimeEnvironment.getApplication();
        // the receiver the push SDK resolves for the program's action (PushCoreHelper.sendToReceiver)
        java.util.List<android.content.pm.ResolveInfo> found = app.getPackageManager().queryBroadcastReceivers(
                new Intent("com.renvozo.bradeza.action.1000001x").setPackage(app.getPackageName()), 0);
        // The first receiver resolved for the action must be AppPushReceiver; an empty list would
        // throw instead of failing the assertion.
        assertEquals(AppPushReceiver.class.getName(), found.get(0).activityInfo.name);
        // The receiver is built directly and its callbacks are called the way the SDK calls them,
        // not through a broadcast.
        AppPushReceiver receiver = new AppPushReceiver();

        PushInfo info = new PushInfo();
        info.title = "Team";
        info.desc = "New like";
        receiver.onPush(app, info, PushChannel.MT_PUSH);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Index 0 is the first notification posted; the title and text come from PushInfo's title
        // and desc.
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Team", shadowOf(shown).getContentTitle().toString());
        assertEquals("New like", shadowOf(shown).getContentText().toString());

        // an IM offline push tapped on a vendor channel opens the chat link through the trampoline
        android.os.Bundle oppo = new android.os.Bundle();
        // The vendor payload is a Bundle whose "entity" holds JSON with the sender and nickname;
        // it is passed as a plain Object.
        oppo.putString("entity", "{\"sender\":\"g42\",\"nickname\":\"Ann\"}");
        receiver.onClickedPush(app, (Object) oppo, PushChannel.OPPO);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(IntentHandleActivity.class.getName(), started.getComponent().getClassName());
        // The entity's fields must appear as query-style pairs in push_info, and the channel as a
        // quoted name; the message shows the actual push_info on failure.
        assertTrue(started.getStringExtra("push_info"), started.getStringExtra("push_info").contains("sender=g42&nickname=Ann"));
        assertEquals("\"OPPO\"", started.getStringExtra("push_channel"));
        // one that arrives shows its sender's nickname
        receiver.onPush(app, (Object) oppo, PushChannel.OPPO);
        // Index 1 is the notification from this second onPush; its title is the entity's nickname.
        assertEquals("Ann", shadowOf(shadowOf(nm).getAllNotifications().get(1)).getContentTitle().toString());
    }

    @Test
    public void aGidChangeBecomesTheMetaChannel() {
        Application app = RuntimeEnvironment.getApplication();
        // as GidHelper.saveGidInfo tells of a new GID: a local broadcast
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("GID_INFO_CHANGED_EVENT")
                .putExtra("GID_INFO_CHANGED_EVENT", "{\"mId\":\"gid-7\"}"));
        // Local broadcasts are delivered through the main looper, so it is idled before reading
        // the result.
        ShadowLooper.idleMainLooper();
        assertEquals("gid-7", AppUtils.metaChannel);
    }

    @Test
    public void aNewGiuidIsStoredAndSyncedToTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent giuid = new Intent("com.getui.gis.action.GIUID_GENERATED").setPackage(app.getPackageName())
                .putExtra("action", "com.getui.gis.action.GIUID_GENERATED").putExtra("giuid", "giuid-9");
        // the system hands the broadcast to the package's enabled receivers for it (Robolectric would hand it to every
        // manifest receiver): under groupdating's application class that is groupdating's receiver alone
        java.util.List<android.content.pm.ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(giuid, 0);
        assertEquals(1, receivers.size());
        ((android.content.BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).getDeclaredConstructor().newInstance())
                .onReceive(app, giuid);
        // The value is stored under "giuid" in preferences before any upload is checked.
        assertEquals("giuid-9", SPUtils.getInstance("", 0).getString("giuid"));
        await(() -> server.store().guidSyncs.stream().anyMatch(s -> s.contains("giuid-9")));
        Thread.sleep(500); // time for a second upload to land, were there one
        // A repeated upload would make the count two, so exactly one sync must have arrived.
        assertEquals(1, server.store().guidSyncs.size());
        String sync = server.store().guidSyncs.stream().filter(s -> s.contains("giuid-9")).findFirst().orElse("");
        // The request body must carry the new value as "guid" together with "app_id":14; the body
        // is printed on failure.
        assertTrue(sync, sync.contains("\"guid\":\"giuid-9\"") && sync.contains("\"app_id\":14"));
    }

    @Test
    public void apmUploaderCarriesTheChannel() {
        ApmUtils apm = ApmUtils.Companion.getInstance();
        Uploader uploader = apm.getApmConfig();
        assertEquals(ChannelConfig.INSTANCE.getChannel(), uploader.params.channel);
        // useTestServer must follow the channel setup flag, and channel must match ChannelConfig's
        // channel.
        assertEquals(ChannelConfig.INSTANCE.isSetupChannel(), uploader.params.useTestServer);
    }
}
