package app.analytics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Base64;

import com.renvozo.backend.BackendServer;
import com.renvozo.groupdating.ManhattanApp;
import com.renvozo.library.abtesting.ABTestingManager;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import analytics.device.info.EventStoreManager;
import app.context.TeemoContext;
import app.storage.PrefsKey;
import app.transfer.config.ServerEnv;
import i.a.a.c.r.observer.event.EventSpec;

/**
 * The analytics jobs, from the agent that the application class starts, against the backend replacement: gid,
 * tracked events and their upload, pages and the launch in the event store, the A/B codes, the cloud config (here
 * under groupdating's application class), crash reports.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest extends AppTestBase {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = new BackendServer().start();
        ServerEnv.setBaseUrl(server.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Before
    public void grantInstallPermissions() {
        // a device grants the manifest's normal permissions at install; the agent retries until it has them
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
                new IllegalStateException("i34 crash"));

        await("crash event", () -> storedEvents(app, null, "i34 crash") > 0);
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
