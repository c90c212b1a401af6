package com.renvozo.bradeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Store;
import com.renvozo.bradeza.mtpush.sdk.MTPushManager;
import com.renvozo.bradeza.sdk.MeituPush;
import com.renvozo.bradeza.sdk.MeituPushReceiver;
import com.renvozo.bradeza.sdk.WakeDogActivity;
import com.renvozo.bradeza.sdk.WakeDogService;
import com.renvozo.bradeza.sdk.info.PushChannel;
import com.renvozo.bradeza.sdk.info.PushInfo;
import com.renvozo.bradeza.sdk.info.TokenInfo;
import com.renvozo.library.bradeza.HMSPushService;
import com.renvozo.manhattan.libcore.intent.IntentHandleActivity;
import com.renvozo.manhattan.ui.startup.StartupActivity;
import com.renvozo.testing.AppTestBase;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import app.push.core.PushEnvironment;
import app.push.core.PushCoreHelper;
import app.push.core.PushRequests;
import app.push.core.WakeManager;
import app.transfer.config.ServerEnv;

/** Push, started by the application class (MeituPush.initAsync) against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestBase {
    private static BackendServer backend;
    static final List<String> pushed = new ArrayList<>();

    /** Stands in for the programs' AppPushReceiver (M/G), which the SDK hands tokens and messages to. */
    public static class AppReceiver extends MeituPushReceiver {
        @Override public void onClickedPush(Context c, PushInfo m, PushChannel ch) { pushed.add("clicked " + m.id); }
        @Override public void onPush(Context c, PushInfo m, PushChannel ch) { pushed.add("push " + m.id); }
        @Override public void onReceiveToken(Context c, String token, PushChannel ch) { pushed.add("token " + ch); }
        @Override public void onTokenCombine(TokenInfo me, TokenInfo manu, boolean ok, String lang, String country, String msg) {
            pushed.add("combine " + manu.pushChannel + " " + manu.deviceToken + " " + ok);
        }
    }

    private static Server broker;
    static final List<String> subscribed = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * The backend replacement and the own channel's MQTT broker: TLS, as the channel connects with ssl://, on a
     * port picked here, with a key made for this run that the JVM's trust store takes; `push` answers its address.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer().start();
        ServerEnv.setBaseUrl(backend.baseUrl());
        File jks = File.createTempFile("broker", ".jks");
        jks.delete();
        String keytool = System.getProperty("java.home") + "/bin/keytool";
        assertEquals(0, new ProcessBuilder(keytool, "-genkeypair", "-keystore", jks.getPath(), "-storetype", "JKS",
                "-storepass", "secret", "-keypass", "secret", "-alias", "broker", "-keyalg", "RSA", "-dname", "CN=localhost",
                "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-validity", "1").inheritIO().start().waitFor());
        System.setProperty("javax.net.ssl.trustStore", jks.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        int port;
        try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", "disabled");
        p.setProperty("ssl_port", String.valueOf(port));
        p.setProperty("jks_path", jks.getPath());
        p.setProperty("key_store_password", "secret");
        p.setProperty("key_manager_password", "secret");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("allow_anonymous", "true");
        broker = new Server();
        broker.startServer(new MemoryConfig(p), Collections.singletonList(new AbstractInterceptHandler() {
            @Override public String getID() { return "test"; }
            @Override public void onSubscribe(InterceptSubscribeMessage m) { subscribed.add(m.getTopicFilter()); }
            @Override public void onSessionLoopError(Throwable e) { }
        }));
        backend.store().mqttAddresses.add("localhost:" + port);
        PushCoreHelper.pushReceiver = new AppReceiver();
        // the applications of earlier test classes started push too
        MeituPush.lastCallTime = 0L;
        MTPushManager.getInstance().clearReconnectAction();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        broker.stopServer();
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

    /** The own channel's token, once the application's push start has uploaded it. */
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

    /** A POST whose body is not a form (JSON here) goes through the push client with its body as it is. */
    @Test
    public void jsonPostPassesThePushClientUnchanged() throws Exception {
        uploadedToken();
        okhttp3.Request request = new okhttp3.Request.Builder().url(ServerEnv.getBaseUrl() + "push/json.json")
                .post(okhttp3.RequestBody.create("{\"a\":1}", okhttp3.MediaType.get("application/json"))).build();
        app.push.core.PushControl.getInstance().getHttpClient().newCall(request).execute().close();
        assertEquals("{\"a\":1}", new String(backend.received("/push/json.json").get(0).body, StandardCharsets.UTF_8));
    }

    private static final String PAYLOAD = "{\"id\":\"m1\",\"sdk_uri\":\"mtpushsdk://push?task_type=1\",\"title\":\"Hello\"}";

    private static Map<String, String> report(String path) {
        for (Map<String, String> r : new ArrayList<>(backend.store().pushReports)) {
            if (r.get("path").endsWith(path)) return r;
        }
        return null;
    }

    /** The backend's report of a tap on the message with this id (the backend serves the whole class). */
    private static Map<String, String> clicked(String id) {
        for (Map<String, String> each : new ArrayList<>(backend.store().pushReports)) {
            if (each.get("path").endsWith("/push/message/clicked.json") && id.equals(each.get("task_id"))) return each;
        }
        return null;
    }

    @Test
    public void tapIsReported() throws Exception {
        String token = uploadedToken();
        MeituPush.requestMsgClick(PushRequests.parsePushInfo(PAYLOAD), PushChannel.MT_PUSH);
        await(() -> clicked("m1") != null);
        assertEquals(token, clicked("m1").get("device_token"));
    }

    @Test
    public void messageReachesAppAndIsAcknowledged() throws Exception {
        uploadedToken();
        PushCoreHelper.sendNotificationClick(RuntimeEnvironment.getApplication(), PAYLOAD, 5, false, true);
        await(() -> pushed.contains("push m1") && report("/push/message/ack.json") != null);
        assertTrue(pushed.contains("push m1"));
        assertNotNull(report("/push/message/ack.json"));
        // a second delivery of the same message is dropped
        PushCoreHelper.sendNotificationClick(RuntimeEnvironment.getApplication(), PAYLOAD, 5, false, true);
        ShadowLooper.idleMainLooper();
        assertEquals(1, Collections.frequency(pushed, "push m1"));
    }

    /** The own channel connects to the broker the backend names, subscribes, and hands on what the broker sends. */
    @Test
    public void ownChannelDeliversBrokerMessage() throws Exception {
        uploadedToken();
        String topic = "/push/" + app.push.mqtt.PushConfig.instance.getClientId(RuntimeEnvironment.getApplication());
        await(() -> subscribed.contains(topic));
        assertTrue(subscribed.contains(topic));
        publish(topic, "m5");
        await(() -> pushed.contains("push m5"));
        assertTrue(pushed.contains("push m5"));
        // keep-alive: the broker drops the connection; the channel reconnects, subscribes again and still receives
        broker.disconnectClient(topic.substring("/push/".length()));
        await(() -> Collections.frequency(subscribed, topic) == 2);
        publish(topic, "m6");
        await(() -> pushed.contains("push m6"));
        assertTrue(pushed.contains("push m6"));
    }

    private static void publish(String topic, String id) {
        String payload = android.util.Base64.encodeToString(PAYLOAD.replace("m1", id).getBytes(StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
        byte[] mqtt = ("{\"mid\":\"q" + id + "\",\"payload\":\"" + payload + "\"}").getBytes(StandardCharsets.UTF_8);
        broker.internalPublish(MqttMessageBuilders.publish().topicName(topic).qos(MqttQoS.AT_LEAST_ONCE)
                .payload(Unpooled.wrappedBuffer(mqtt)).build(), "test");
    }

    /** A light push handed to WakeDogActivity (as the sender's LightPushManager starts it) shows as a notification; its tap goes through InnerReceiver. */
    @Test
    public void lightPushShowsNotification() throws Exception {
        uploadedToken();
        Context app = RuntimeEnvironment.getApplication();
        String payload = "{\"id\":\"light1\",\"sdk_uri\":\"mtpushsdk://push?task_type=1\",\"title\":\"Banner\",\"desc\":\"Come back\","
                + "\"pkg\":\"" + app.getPackageName() + "\",\"scheme\":\"manhattan://home\"}";
        Intent intent = new Intent("action.send.light.push").putExtra("payload", payload).putExtra("channelId", 5);
        Robolectric.buildActivity(WakeDogActivity.class, intent).create();
        ShadowNotificationManager notices = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        await(() -> notices.size() > 0);
        assertEquals("Banner", notices.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        // a tap opens the link in the running program's own trampoline (the one manifest holds groupdating's too) and is reported
        notices.getAllNotifications().get(0).contentIntent.send();
        ShadowLooper.idleMainLooper();
        assertEquals(IntentHandleActivity.class.getName(), Shadows.shadowOf((android.app.Application) app).getNextStartedActivity().getComponent().getClassName());
        await(() -> clicked("light1") != null);
        assertNotNull(clicked("light1"));
    }

    /** Two light pushes stand side by side; a tap on the newer one reports the newer message. */
    @Test
    public void tapOnNewerLightPushReportsNewerMessage() throws Exception {
        uploadedToken();
        Context app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notices = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        for (String id : new String[] {"older", "newer"}) {
            String payload = "{\"id\":\"" + id + "\",\"sdk_uri\":\"mtpushsdk://push?task_type=1\",\"title\":\"" + id + "\",\"desc\":\"Come back\","
                    + "\"pkg\":\"" + app.getPackageName() + "\",\"scheme\":\"manhattan://home\"}";
            int shown = notices.size();
            Robolectric.buildActivity(WakeDogActivity.class,
                    new Intent("action.send.light.push").putExtra("payload", payload).putExtra("channelId", 5)).create();
            await(() -> notices.size() > shown);
            // the second push comes a second later
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        }
        assertEquals(2, notices.size());
        Notification newer = notices.getAllNotifications().stream()
                .filter(n -> "newer".equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        newer.contentIntent.send();
        ShadowLooper.idleMainLooper();
        await(() -> clicked("newer") != null);
        assertNotNull(clicked("newer"));
        assertEquals(null, clicked("older"));
    }

    /** Another app wakes this one through WakeDogService; the backend hears who woke it. */
    @Test
    public void wakeByOtherAppIsReported() throws Exception {
        uploadedToken();
        WakeManager.beenWake = false;
        Robolectric.buildService(WakeDogService.class, new Intent().putExtra("source", "com.other.app")).create().startCommand(0, 1);
        await(() -> report("/stats/waked.json") != null);
        assertTrue(report("/stats/waked.json").get("pkgs_success").contains("com.other.app"));
    }

    /** A received message is recorded and the record uploaded to the APM server. */
    @Test
    public void receivedMessageIsRecordedForApm() throws Exception {
        uploadedToken();
        PushCoreHelper.sendNotificationClick(RuntimeEnvironment.getApplication(), PAYLOAD.replace("m1", "m9"), 5, false, true);
        List<byte[]> records = backend.store().apmRecords;
        java.util.function.BooleanSupplier recorded = () -> new ArrayList<>(records).stream()
                .map(r -> new String(r, StandardCharsets.UTF_8)).anyMatch(r -> r.contains("receiveAppMsg") && r.contains("m9"));
        await(recorded);
        assertTrue(recorded.getAsBoolean());
    }

    /**
     * On a device with HMS Core the strategy adds the Huawei channel beside the own one; PushControl starts
     * PushChannel6 by reflection, HMS Core hands its token to HMSPushService, and the pair goes to the backend; a
     * tapped Huawei notification reaches the app through the launcher.
     */
    @Test
    public void vendorChannelTokenReachesAppAndBackend() throws Exception {
        String token = uploadedToken();
        Context app = restartPushWithVendorApp("com.huawei.hwid", 60000300, 6);
        HMSPushService hmsService = Robolectric.buildService(HMSPushService.class).create().get();
        hmsService.onNewToken("hw-token-8");
        await(() -> pushed.contains("combine HUA_WEI hw-token-8 true"));
        assertTrue(pushed.contains("combine HUA_WEI hw-token-8 true"));
        Map<String, String> combined = backend.store().pushTokens.get("hw-token-8");
        assertEquals("6", combined.get("manu_channel"));
        assertEquals(token, combined.get("device_token"));
        // HMS refreshes the token: it goes up beside the unchanged own token; the same token again sends nothing
        hmsService.onNewToken("hw-token-9");
        await(() -> pushed.contains("combine HUA_WEI hw-token-9 true"));
        assertTrue(pushed.contains("combine HUA_WEI hw-token-9 true"));
        assertEquals(token, backend.store().pushTokens.get("hw-token-9").get("device_token"));
        hmsService.onNewToken("hw-token-9");
        Shadows.shadowOf(PushEnvironment.getWorkThread().getLooper()).idle();
        ShadowLooper.idleMainLooper();
        assertEquals(2, pushed.stream().filter(e -> e.startsWith("combine ")).count());
        // HMS hands a tapped notification's payload to the launcher, which passes it to the SDK and closes
        String payload = PAYLOAD.replace("m1", "h3");
        StartupActivity launcher = Robolectric.buildActivity(StartupActivity.class,
                new Intent(app, StartupActivity.class).putExtra("payload", payload)).create().get();
        assertTrue(launcher.isFinishing());
        await(() -> pushed.contains("clicked h3"));
        assertTrue(pushed.contains("clicked h3"));
    }

    /** A Xiaomi phone's push service: it holds a reg id from an earlier registration and keeps what the app asks of it. */
    @Implements(MiPushClient.class)
    public static class XiaomiPhone {
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected static String getRegId(Context context) {
            return "mi-reg-4";
        }

        @Implementation
        protected static void registerPush(Context context, String appId, String appKey) {
            calls.add("register " + appId + " " + appKey);
        }

        @Implementation
        protected static void enablePush(Context context) {
            calls.add("enable");
        }
    }

    /**
     * On a Xiaomi phone the strategy names the Xiaomi channel: it registers with the manifest's keys, is enabled and
     * marked on, and the reg id the phone holds goes to the backend beside the own token.
     */
    @Test
    @Config(shadows = XiaomiPhone.class)
    public void xiaomiChannelRegistersAndItsRegIdReachesBackend() throws Exception {
        String token = uploadedToken();
        Context app = restartPushWithVendorApp("com.xiaomi.xmsf", 50000, 2);
        assertEquals(List.of("register 1000002 5000002", "enable"), XiaomiPhone.calls);
        await(() -> backend.store().pushTokens.containsKey("mi-reg-4"));
        Map<String, String> combined = backend.store().pushTokens.get("mi-reg-4");
        assertEquals("2", combined.get("manu_channel"));
        assertEquals(token, combined.get("device_token"));
    }

    /** The vendor's push app is installed and push starts again, as in a new process of the app; the vendor channel turns on. */
    private Context restartPushWithVendorApp(String vendorPackage, int versionCode, int channel) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo vendor = new PackageInfo();
        vendor.packageName = vendorPackage;
        vendor.versionCode = versionCode;
        Shadows.shadowOf(app.getPackageManager()).installPackage(vendor);
        MeituPush.lastCallTime = 0L;
        MeituPush.initAsync(app, new com.renvozo.bradeza.sdk.InitOptions(), false);
        await(() -> PushCoreHelper.getTurnFlag(app, channel));
        assertTrue(PushCoreHelper.getTurnFlag(app, channel));
        return app;
    }
}
