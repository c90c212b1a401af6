package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JsPromptResult;

import com.blankj.utilcode.util.SPStaticUtils;
import com.renvozo.backend.BackendServer;
import com.renvozo.groupdating.ManhattanApp;
import com.renvozo.groupdating.ui.splash.SplashActivity;
import com.renvozo.groupdating.ui.splash.UserAllowLawActivity;
import com.renvozo.library.abtesting.ABTestingManager;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.testing.AppTestBase;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import analytics.device.info.EventStoreManager;
import analytics.migration.OldDataMigration;
import analytics.migration.ParamsMigrationHelper;
import app.context.TeemoConstants;
import app.context.TeemoContext;
import app.pelvibex.EmergencyPelviBexRequester;
import app.pelvibex.PelviBexRequester;
import app.storage.PrefsKey;
import app.transfer.config.ServerEnv;
import env.report.EnvReporter;
import analytics.observer.TimedEvent;
import analytics.observer.event.EventSpec;

/**
 * The analytics jobs, from the agent that the application class starts, against the backend replacement: gid,
 * tracked events and their upload, pages and the launch in the event store, the A/B codes, the cloud config (here
 * under groupdating's application class), crash reports, the env report and the old SDK's data.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest extends AppTestBase {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = new BackendServer().start();
        ServerEnv.setBaseUrl(server.baseUrl());
        // an operator turned the app-list collection on, before any start asks for the cloud config
        server.store().cloudSwitches.put("applist_switch", 1);
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Before
    public void grantInstallPermissions() throws Exception {
        // a device grants the manifest's normal permissions at install; the agent retries until it has them. Granted
        // once the agent's start (its own thread) has asked, the first page's coming to the front fetches the cloud
        // config, so no start before the user agrees spends the day's app list
        await("agent start", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> "MtAnalytics-init".equals(thread.getName())));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE);
    }

    @Test
    public void startFetchesTheGidAndUploadsATrackedEvent() throws Exception {
        // the session starts with the first page the user opens
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        awaitGid();
        assertTrue(server.store().gids.containsValue(AnalyticsFacade.getGid()));

        AnalyticsFacade.trackEvent("i34_test_event", new EventSpec.Rule("color", "blue"));
        // leaving the app uploads what was tracked
        page.pause().stop();

        await("event upload", () -> server.store().eventIds.contains("i34_test_event"));
        assertTrue(server.store().eventIds.contains("blue"));
        // the batch carries the collected device info and permission switches
        assertTrue(server.store().eventIds.contains(Build.MODEL));
        assertTrue(server.store().eventIds.contains("p_wifi"));
    }

    @Test
    public void anActivityStartAndStopStoreTheLaunchAndItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        awaitReady();
        Robolectric.buildActivity(Activity.class).setup().pause().stop();

        String page = Activity.class.getName();
        await("page_start", () -> storedEvents(app, "page_start", page) > 0);
        await("page_end", () -> storedEvents(app, "page_end", page) > 0);
        assertTrue(storedEvents(app, "app_start", "launch_type") > 0);
    }

    @Test
    public void aNewGidFetchesTheABCodes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the gid helper asks for the A/B codes (by local broadcast) once it has the gid
        awaitGid();
        String gid = AnalyticsFacade.getGid();

        await("A/B codes", () -> server.store().abCodes.containsKey(gid));
        int code = server.store().abCodes.get(gid).get(0);
        await("A/B code string", () -> ABTestingManager.getCodeString(app, false).contains(String.valueOf(code)));
    }

    @Test
    @Config(application = ManhattanApp.class)
    public void groupdatingStartFetchesTheCloudConfig() throws Exception {
        awaitReady();
        // the agent's start thread (from the application's onCreate) may ask before @Before grants the permissions;
        // the next process start asks again
        new PelviBexRequester().onEvent(new TimedEvent<>("1"));
        new EmergencyPelviBexRequester().onEvent(new TimedEvent<>("1"));

        await("cloud config", () -> !TextUtils.isEmpty(TeemoContext.getInstance().storage.getValue(PrefsKey.pelviBex)));
        String config = new String(Base64.decode(TeemoContext.getInstance().storage.getValue(PrefsKey.pelviBex), 0));
        assertTrue(config, config.contains("5e1a7c3d9b2f4086"));
        assertFalse(server.received("/urgent_control").isEmpty());
    }

    @Test
    public void anUncaughtExceptionIsStoredAsACrashEvent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        awaitReady();
        Robolectric.buildActivity(Activity.class).setup();
        // the report is keyed by the process id, which is 0 on the test JVM and never on a device
        ShadowProcess.setPid(4321);

        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("test crash"));

        await("crash event", () -> storedEvents(app, null, "test crash") > 0);
    }

    @Test
    public void theEnvReportStoresTheProcessDigits() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        awaitReady();
        // the event store files events under the latest session, which the first page opens
        Robolectric.buildActivity(Activity.class).setup();
        await("session", () -> storedEvents(app, "page_start", Activity.class.getName()) > 0);

        new EnvReporter().onEvent(new TimedEvent<>("1"));
        await("env event", () -> storedEvents(app, "env_info_collect", "env_digits") > 0);
    }

    @Test
    public void theOldSdksStaticDataIsMigrated() throws Exception {
        awaitReady();
        TeemoContext context = TeemoContext.getInstance();
        // the start ran the migration on a fresh install; the old SDK's file now appears as after an update
        await("migration at start", () -> context.storage.getValue(PrefsKey.migratedBefore3));
        File file = new File(TeemoConstants.StoragePaths.getExternalDirectory(), ".analytics/static.data");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "{\"static_imei\":\"old-imei\"}".getBytes(StandardCharsets.UTF_8));
        context.storage.putValue(PrefsKey.migratedBefore3, false);

        new ParamsMigrationHelper().onEvent(new TimedEvent<>("1"));
        assertEquals("old-imei", context.storage.getValue(PrefsKey.oldImei));
        assertTrue(context.storage.getValue(PrefsKey.migratedBefore3));
    }

    @Test
    public void theOldSdksDatabaseIsUploadedOnceAndThenDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        awaitReady();
        // the old SDK's database, as the first start after an update finds it
        File file = app.getDatabasePath("AnalyticsSdk.db");
        file.getParentFile().mkdirs();
        try (SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null)) {
            old.execSQL("create table t_session (session_id text, start_time integer, end_time integer, app_version text, network text, ab_codes text)");
            old.execSQL("create table t_launch (session_id text, start_time integer, duration real, source text)");
            old.execSQL("create table t_event (_id integer primary key, session_id text, event_id text, start_time integer, duration real)");
            old.execSQL("create table t_event_attribute (event_row_id integer, key text, value text)");
            old.execSQL("create table t_page (session_id text, page_id text, start_time integer, end_time integer)");
            old.execSQL("insert into t_session values (?, ?, ?, ?, ?, ?)", new Object[]{"old-session", 1000, 9000, "0.9", "wifi", "[7]"});
            old.execSQL("insert into t_launch values (?, ?, ?, ?)", new Object[]{"old-session", 1000, 8.0, "old-icon"});
            old.execSQL("insert into t_event values (?, ?, ?, ?, ?)", new Object[]{1, "old-session", "old_share", 1500, 0.0});
            old.execSQL("insert into t_event_attribute values (?, ?, ?)", new Object[]{1, "to", "old-friends"});
            old.execSQL("insert into t_page values (?, ?, ?, ?)", new Object[]{"old-session", "old_home", 1100, 1900});
        }
        // the app's coming to the front starts it
        new OldDataMigration().onStart();

        await("old database deleted", () -> !file.exists());
        assertEquals(1, Collections.frequency(server.store().eventIds, "old_share"));
        // the backend reads the report's strings as runs of printable bytes: a page id runs into its start time's
        for (String sent : new String[]{"old-session", "old-icon", "old-friends", "old_home"}) {
            assertTrue(sent, server.store().eventIds.stream().anyMatch(found -> found.startsWith(sent)));
        }
    }

    @Test
    public void aPagesCountInManhattansWebViewScreenIsStoredWithItsAttributes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        awaitReady();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.renvozo.manhattan.ui.web.WebViewActivity.Launcher.start(host, null, "https://h5.brand.example/sale.html", null, null);
        Activity screen = Robolectric.buildActivity(com.renvozo.manhattan.ui.web.WebViewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        pageCounts(screen.findViewById(com.renvozo.manhattan.R.id.webview), "h5_banner_click", "banner-manhattan");
        await("count event", () -> storedEvents(app, "h5_banner_click", "banner-manhattan") > 0);
    }

    @Test
    @Config(application = ManhattanApp.class)
    public void aPagesCountInGroupdatingsWebViewScreenIsStoredWithItsAttributes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        awaitReady();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.renvozo.groupdating.ui.web.WebViewActivity.Companion.start(host, "https://h5.brand.example/sale.html", null, null);
        Activity screen = Robolectric.buildActivity(com.renvozo.groupdating.ui.web.WebViewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        pageCounts(screen.findViewById(com.renvozo.groupdating.R.id.web_view), "h5_banner_click", "banner-groupdating");
        await("count event", () -> storedEvents(app, "h5_banner_click", "banner-groupdating") > 0);
    }

    @Test
    @Config(application = ManhattanApp.class, shadows = AnalyticsTest.DevicePackageManager.class)
    public void aGroupdatingUsersInstalledAppIsUploadedWhenTheBackendTurnsTheAppListOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the device holds one app the user installed
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        shadowOf(app.getPackageManager()).installPackage(notes);
        awaitReady();

        // the user starts groupdating from its launcher (its coming to the front fetches the cloud config), agrees on
        // the law page it asks for and leaves
        SPStaticUtils.put("sp_user_law_allowed", false);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        await("cloud config", () -> !TextUtils.isEmpty(TeemoContext.getInstance().storage.getValue(PrefsKey.pelviBex)));
        ShadowLooper.idleMainLooper(SplashActivity.splashDelay, TimeUnit.MILLISECONDS);
        Intent ask = shadowOf(splash.get()).getNextStartedActivityForResult().intent;
        ActivityController<UserAllowLawActivity> law = Robolectric.buildActivity(UserAllowLawActivity.class, ask).setup();
        law.get().findViewById(com.renvozo.groupdating.R.id.tv_agree_enter).performClick();
        law.pause().stop().destroy();
        shadowOf(splash.get()).receiveResult(ask, Activity.RESULT_OK, null);
        splash.pause().stop().destroy();

        // the next day (the list is taken at most once a day) the user starts it again; leaving it uploads the list
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        ActivityController<SplashActivity> again = Robolectric.buildActivity(SplashActivity.class).setup();
        // leaving uploads the list once a start has taken it, the agent has its gid (its fetch waits on the clock for
        // the device's android id) and no upload runs (the uploader starts none while one does)
        await("app list taken", () -> TeemoContext.getInstance().storage.getValue(PrefsKey.lastTimeGetApps) > 0);
        awaitGid();
        await("upload end", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> "Teemo-EventUploader".equals(thread.getName())));
        again.pause().stop();
        await("app list upload", () -> {
            // the backend adds a batch's strings under its store's lock
            synchronized (server.store()) {
                return server.store().eventIds.stream().anyMatch(sent -> sent.contains(notes.packageName));
            }
        });
    }

    /** The device's package manager: Android answers MATCH_SYSTEM_ONLY with the system apps alone, Robolectric with all. */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class DevicePackageManager extends ShadowApplicationPackageManager {
        @Override
        @Implementation
        public List<PackageInfo> getInstalledPackages(int flags) {
            List<PackageInfo> packages = super.getInstalledPackages(flags);
            if ((flags & PackageManager.MATCH_SYSTEM_ONLY) != 0) {
                packages.removeIf(info -> (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0);
            }
            return packages;
        }
    }

    /** The page sends mtcommand://count with a handler and answers the bridge's prompt with its event. */
    private static void pageCounts(CommonWebView webView, String eventId, String from) {
        webView.webViewClient.shouldOverrideUrlLoading(webView, "mtcommand://count?handler=3");
        ShadowLooper.idleMainLooper();
        String ask = shadowOf(webView).getLastLoadedUrl();
        webView.webChromeClient.onJsPrompt(webView, webView.getUrl(), ask.substring(ask.indexOf('\'') + 1, ask.indexOf("',")),
                "{\"eventId\":\"" + eventId + "\",\"attributes\":{\"from\":\"" + from + "\"}}", new JsPromptResult(result -> { }));
        ShadowLooper.idleMainLooper();
    }

    private static void awaitReady() throws Exception {
        await("agent ready", () -> TeemoContext.getInstance() != null && TeemoContext.getInstance().isInitialized());
    }

    private static void awaitGid() throws Exception {
        await("gid", () -> !server.store().gids.isEmpty()
                && !TextUtils.isEmpty(AnalyticsFacade.getGid()));
    }

    /** Events in the event store provider with this id (any id when null) whose params contain text. */
    private static int storedEvents(Application app, String eventId, String text) {
        try (Cursor cursor = app.getContentResolver().query(EventStoreManager.eventsUri(app), null,
                eventId == null ? null : "event_id=?", eventId == null ? null : new String[]{eventId}, null)) {
            int found = 0;
            while (cursor != null && cursor.moveToNext()) {
                String params = cursor.getString(cursor.getColumnIndexOrThrow("params"));
                if (params != null && params.contains(text)) {
                    found++;
                }
            }
            return found;
        }
    }

    private static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // the analytics threads' delayed tasks run on the test clock: let 50 ms pass on it too
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }
}
