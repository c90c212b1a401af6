package com.renvozo.bradeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Store;
import com.renvozo.bradeza.mtpush.sdk.MTPushManager;
import com.renvozo.bradeza.sdk.MeituPush;
import com.renvozo.bradeza.sdk.MeituPushReceiver;
import com.renvozo.bradeza.sdk.info.PushChannel;
import com.renvozo.bradeza.sdk.info.PushInfo;
import com.renvozo.testing.AppTestBase;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.push.core.PushEnvironment;
import app.push.core.PushHelper2;
import app.push.core.PushRequests;
import app.transfer.config.ServerEnv;

/** I8 push, started by the application class (MeituPush.initAsync) against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestBase {
    private static BackendServer backend;
    static final List<String> pushed = new ArrayList<>();

    /** Stands in for the programs' AppPushReceiver (M/G), which the SDK hands tokens and messages to. */
    public static class AppReceiver extends MeituPushReceiver {
        @Override public void onClickedPush(Context c, PushInfo m, PushChannel ch) { pushed.add("clicked " + m.id); }
        @Override public void onPush(Context c, PushInfo m, PushChannel ch) { pushed.add("push " + m.id); }
        @Override public void onReceiveToken(Context c, String token, PushChannel ch) { pushed.add("token " + ch); }
    }

    @BeforeClass
    public static void startBackend() {
        backend = new BackendServer().start();
        ServerEnv.setBaseUrl(backend.baseUrl());
        PushHelper2.pushReceiver = new AppReceiver();
        // the applications of earlier test classes started push too
        MeituPush.lastCallTime = 0L;
        MTPushManager.getInstance().clearReconnectAction();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Each test starts a new application, where a device starts a new process: let its push start through
     * (initAsync drops calls within 2 s) and give the own channel its connection attempts back.
     */
    @After
    public void allowNextStart() {
        MeituPush.lastCallTime = 0L;
        Shadows.shadowOf(PushEnvironment.getWorkThread().getLooper()).idle();
        MTPushManager.getInstance().clearReconnectAction();
        pushed.clear();
    }

    /** Runs the main looper (where the SDK calls the app's receiver) until the check holds or 20 s pass. */
    private static void await(java.util.function.BooleanSupplier check) throws InterruptedException {
        for (int i = 0; i < 200 && !check.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }

    /** The own channel's token, once the application's push start has uploaded it (I-j1). */
    private static String uploadedToken() throws InterruptedException {
        Store store = backend.store();
        await(() -> MeituPush.getTokenInfo() != null && store.pushTokens.containsKey(MeituPush.getCID()));
        return MeituPush.getCID();
    }

    @Test
    public void startUploadsOwnChannelToken() throws Exception {
        String token = uploadedToken();
        assertTrue(backend.store().pushClients.containsValue(token));
        assertEquals("5", backend.store().pushTokens.get(token).get("channel"));
        assertTrue(pushed.contains("token MT_PUSH"));
    }

    @Test
    public void bindsAndUnbindsUser() throws Exception {
        String token = uploadedToken();
        Map<String, String> aliases = backend.store().pushAliases;
        MeituPush.bindUid(4242L);
        await(() -> String.valueOf(aliases.get(token)).contains("4242"));
        assertTrue(aliases.get(token).contains("4242"));
        MeituPush.unbindUid();
        await(() -> !aliases.containsKey(token));
        assertFalse(aliases.containsKey(token));
    }

    private static final String PAYLOAD = "{\"id\":\"m1\",\"sdk_uri\":\"mtpushsdk://push?task_type=1\",\"title\":\"Hello\"}";

    private static Map<String, String> report(String path) {
        for (Map<String, String> r : new ArrayList<>(backend.store().pushReports)) {
            if (r.get("path").endsWith(path)) return r;
        }
        return null;
    }

    @Test
    public void tapIsReported() throws Exception {
        String token = uploadedToken();
        MeituPush.requestMsgClick(PushRequests.parsePushInfo(PAYLOAD), PushChannel.MT_PUSH);
        await(() -> report("/push/message/clicked.json") != null);
        assertEquals(token, report("/push/message/clicked.json").get("device_token"));
    }

    @Test
    public void messageReachesAppAndIsAcknowledged() throws Exception {
        uploadedToken();
        PushHelper2.sendNotificationClick(RuntimeEnvironment.getApplication(), PAYLOAD, 5, false, true);
        await(() -> pushed.contains("push m1") && report("/push/message/ack.json") != null);
        assertTrue(pushed.contains("push m1"));
        assertNotNull(report("/push/message/ack.json"));
        // a second delivery of the same message is dropped
        PushHelper2.sendNotificationClick(RuntimeEnvironment.getApplication(), PAYLOAD, 5, false, true);
        ShadowLooper.idleMainLooper();
        assertEquals(1, Collections.frequency(pushed, "push m1"));
    }
}
