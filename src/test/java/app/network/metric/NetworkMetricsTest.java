/*
 * Sends a connectivity broadcast, waits until MonitorHolder reaches state 2, makes three calls
 * through HttpManager's OkHttp client, and waits until at least two items sit in the upload
 * buffer. It then sends the timing broadcast and checks that the backend replacement stored APM
 * records. The backend starts once for the class, and ServerEnv points at it before any test runs.
 */
package app.network.metric;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.renvozo.backend.BackendServer;
import com.renvozo.testing.AppTestBase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.net.HttpManager;
import app.transfer.config.ServerEnv;
import okhttp3.Request;

/** Requests of the app's OkHttp clients are measured and uploaded when Hubble's timer fires. */
@RunWith(RobolectricTestRunner.class)
public class NetworkMetricsTest extends AppTestBase {
    /**
     * This field is shared by every test in the class; it is set in startBackend and stopped in
     * stopBackend.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = new BackendServer().start();
        // The base URL must be set before the app makes requests, so that they reach this server.
        ServerEnv.setBaseUrl(backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Polls up to 100 times, idling the main looper and then sleeping 100 ms, so about 10 s in
     * all; on timeout it returns without failing and leaves the failure to the assert that
     * follows.
     */
    private static void await(java.util.function.BooleanSupplier check) throws InterruptedException {
        for (int i = 0; i < 100 && !check.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }

    @Test
    public void measuredRequestsAreUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a network change reaches KitReceiver, which fetches the metrics switch
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Waits until the state field reads 2 before making any calls.
        await(() -> MonitorHolder.getInstance().state == 2);
        for (int i = 0; i < 3; i++) {
            // close() releases each response; the request is built on the backend's init.json
            // path.
            HttpManager.getInstance().client.newCall(new Request.Builder().url(backend.baseUrl() + "init.json").build()).execute().close();
        }
        // Three calls are made but only two buffered items are required.
        await(() -> MonitorHolder.getInstance().uploadBuffer.items.size() >= 2);
        // the timer's broadcast, as scheduleTimingAlarm sends it
        app.sendBroadcast(new Intent(app.getPackageName() + "action.hubble.timing.").setPackage(app.getPackageName()));
        await(() -> !backend.store().apmRecords.isEmpty());
        // Needed because await itself never fails.
        assertFalse(backend.store().apmRecords.isEmpty());
    }
}
