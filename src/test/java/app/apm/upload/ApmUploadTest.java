/*
 * Checks that the uploader delivers APM reports and log files to a local backend server that each
 * test starts itself. Each test builds an Uploader, either from a Builder with an UploadConfig or
 * as the shared instance bound to MtUploadService. It calls upload with a callback, waits until
 * onComplete fires, and then inspects what the backend stored. ServerEnv's base URL points at the
 * backend before each test. The redirect test points it instead at a second server that answers
 * every request with 307 toward the backend.
 */
package app.apm.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.renvozo.backend.BackendServer;
import com.renvozo.mtuploader.MtUploadService;
import com.renvozo.testing.AppTestBase;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.transfer.config.ServerEnv;
import app.upload.collect.UploadFile;

/** An APM report goes out through the Uploader the app builds and lands at "apm/stat". */
@RunWith(RobolectricTestRunner.class)
public class ApmUploadTest extends AppTestBase {

    /**
     * Each test gets its own server, so the record and file counts asserted below cover only that
     * test's uploads.
     */
    private BackendServer backend;

    @Before
    public void startBackend() {
        backend = new BackendServer().start();
        // The URL is set per test because movedReportReachesBackend replaces it with the
        // redirecting server's address.
        ServerEnv.setBaseUrl(backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void reportReachesBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Uploader.Builder builder = new Uploader.Builder(app);
        // The app key given here is what the stored record must carry as app_key at the end.
        builder.config = new UploadConfig("apm-key", "-----BEGIN PUBLIC KEY-----\nAAAA\n-----END PUBLIC KEY-----", "pw");
        Uploader uploader = builder.build();

        // The latch is counted down once, in onComplete, which lets the test thread block until
        // the upload finishes.
        CountDownLatch done = new CountDownLatch(1);
        // A one-element array lets the anonymous callback pass the result out, since captured
        // locals must be effectively final.
        boolean[] ok = new boolean[1];
        // The file list is null, so the byte array is the whole report.
        uploader.upload("user-1", "{\"event\":\"start\"}".getBytes(StandardCharsets.UTF_8), null, new Uploader.UploadCallback() {
            @Override public void onFilesCounted(int total, int success) { }
            @Override public void onFilesPrepared(List<UploadFile> files) { }
            @Override public void onStart() { }
            @Override public void onComplete(boolean success, UploadResponse response) {
                ok[0] = success;
                done.countDown();
            }
        });

        // The wait is bounded at 20 seconds, and false means onComplete was never called.
        assertTrue("no answer", done.await(20, TimeUnit.SECONDS));
        assertTrue(ok[0]);
        assertEquals(1, backend.store().apmRecords.size());
        // The backend keeps each record as JSON bytes, and content must equal the report text
        // unchanged.
        JSONObject record = new JSONObject(new String(backend.store().apmRecords.get(0), StandardCharsets.UTF_8));
        assertEquals("apm-key", record.getString("app_key"));
        assertEquals("user-1", record.getString("user_key"));
        assertEquals("{\"event\":\"start\"}", record.getString("content"));
    }

    /** A report the server has moved (307) is sent whole again to the new address. */
    @Test
    public void movedReportReachesBackend() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below through
        // getAddress().getPort().
        HttpServer moved = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        moved.createContext("/", exchange -> {
            // The request body is drained before the reply, so the client's write of the report
            // completes.
            exchange.getRequestBody().readAllBytes();
            // Location keeps the request path and only swaps the host, so the repeated request
            // hits the same endpoint on the backend.
            exchange.getResponseHeaders().add("Location", backend.host() + exchange.getRequestURI().getPath());
            // Under HTTP, 307 keeps the method and body, so the uploader must resend the whole
            // report; -1 sends no response body.
            exchange.sendResponseHeaders(307, -1);
            exchange.close();
        });
        moved.start();
        ServerEnv.setBaseUrl("http://127.0.0.1:" + moved.getAddress().getPort() + "/");
        try {
            Uploader.Builder builder = new Uploader.Builder(RuntimeEnvironment.getApplication());
            builder.config = new UploadConfig("apm-key", "-----BEGIN PUBLIC KEY-----\nAAAA\n-----END PUBLIC KEY-----", "pw");
            // Index 0 marks that onComplete ran and index 1 holds its success flag.
            boolean[] done = new boolean[2];
            builder.build().upload("user-1", "{\"event\":\"start\"}".getBytes(StandardCharsets.UTF_8), null, new Uploader.UploadCallback() {
                @Override public void onFilesCounted(int total, int success) { }
                @Override public void onFilesPrepared(List<UploadFile> files) { }
                @Override public void onStart() { }
                @Override public void onComplete(boolean success, UploadResponse response) {
                    done[1] = success;
                    done[0] = true;
                }
            });
            waitUntil(() -> done[0]);
            assertTrue(done[1]);
            // The redirecting server stores nothing, so this single record comes from the resent
            // request.
            assertEquals(1, backend.store().apmRecords.size());
        } finally {
            // The redirecting server is stopped with no delay even when an assertion fails.
            moved.stop(0);
        }
    }

    /**
     * Log files go through MtUploadService to the backend, and the caller hears each result once; the
     * second upload takes a token the first answer left in the token cache.
     */
    @Test
    public void logFilesAreUploadedAndTheCallerHearsTheirResults() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, MtUploadService.class);
        // Robolectric hands this binder to any bindService for the component, so the shared
        // uploader reaches the service in-process.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MtUploadService.class),
                Robolectric.setupService(MtUploadService.class).onBind(bind));
        // Each pass writes one log file and uploads it on its own.
        for (String text : new String[]{"crash at start", "crash at exit"}) {
            UploadFile log = new UploadFile();
            // For example, "crash at start" is written to crash_at_start.log in the app's files
            // directory.
            log.file = new File(app.getFilesDir(), text.replace(' ', '_') + ".log");
            Files.write(log.file.toPath(), text.getBytes(StandardCharsets.UTF_8));
            int[] counted = new int[2];
            boolean[] done = new boolean[2];
            // The report bytes are null, so only the one listed file is sent.
            Uploader.getInstance().upload("user-1", null, List.of(log), new Uploader.UploadCallback() {
                @Override public void onFilesCounted(int total, int success) {
                    counted[0] = total;
                    counted[1] = success;
                }
                @Override public void onFilesPrepared(List<UploadFile> files) { }
                @Override public void onStart() { }
                @Override public void onComplete(boolean success, UploadResponse response) {
                    done[1] = success;
                    done[0] = true;
                }
            });
            waitUntil(() -> done[0]);
            assertTrue(done[1]);
            // One file was offered and one succeeded, so both counts are 1.
            assertEquals(1, counted[0]);
            assertEquals(1, counted[1]);
            // The file is matched by content, because the backend's own keys are not known here.
            assertTrue(backend.store().files.values().stream().anyMatch(f -> new String(f.data, StandardCharsets.UTF_8).equals(text)));
        }
        assertEquals(2, backend.store().files.size());
        // Two uploads caused only one policy request, so the second upload used the cached token.
        assertEquals(1, backend.received("/upload/policy").size());
    }
}
