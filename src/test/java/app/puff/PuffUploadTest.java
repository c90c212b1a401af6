package app.puff;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.renvozo.backend.BackendServer;
import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.PuffFileType;
import com.renvozo.testing.AppTestBase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.puff.client.PuffClient;
import app.puff.impl.PuffCall;
import app.puff.upload.UploadRecord;
import app.transfer.config.ServerEnv;
import puff.tokencache.PuffDbHelper;
import puff.tokencache.PuffTokenManager;

/** A file goes through the Puff client (token, upload) to the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class PuffUploadTest extends AppTestBase {

    private BackendServer server;
    private PuffClient client;

    @Before
    public void setUp() {
        // The token cache is a process-wide singleton; each test starts with its own database.
        PuffTokenManager.instance = null;
        PuffDbHelper.instance = null;
        server = new BackendServer().start();
        ServerEnv.setBaseUrl(server.baseUrl());
        Context context = RuntimeEnvironment.getApplication();
        client = PuffClient.create(new PuffConfig.Builder(context).config);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void uploadedFileIsServedAtTheReturnedUrl() throws Exception {
        byte[] bytes = "avatar bytes \u0001\u0002".getBytes("UTF-8");
        Puff.Response response = upload(bytes);

        assertTrue(String.valueOf(response), response.isSuccess());
        String url = response.json.getString("data");
        assertArrayEquals(bytes, read(url));
        assertTrue(url.endsWith(".jpg"));
    }

    @Test
    public void secondUploadTakesACachedTokenAndAFailedPolicyEndsInATokenError() throws Exception {
        assertTrue(upload(new byte[] {1, 2, 3}).isSuccess());
        assertTrue(upload(new byte[] {4, 5, 6}).isSuccess());
        // The first policy request fetched spare tokens; the second upload used one of them.
        assertEquals(1, server.received("upload/policy").size());

        ServerEnv.setBaseUrl(server.baseUrl() + "missing/");
        Puff.Response failed = upload(new byte[] {7}, new PuffFileType("video", "mp4"));
        assertFalse(failed.isSuccess());
        assertEquals("token", failed.error.step);
        assertEquals(404, failed.error.code);
        assertFalse(failed.error.retryable);
    }

    @Test
    public void fileAboveTheFormSizeIsUploadedInBlocksAndServedWhole() throws Exception {
        // the backend's policy sends files above 512 KB through the block upload
        byte[] bytes = new byte[1024 * 1024];
        new java.util.Random(7).nextBytes(bytes);
        Puff.Response response = upload(bytes);

        assertTrue(String.valueOf(response), response.isSuccess());
        assertArrayEquals(bytes, read(response.json.getString("data")));
    }

    @Test
    public void fileSentAsOneBlockStreamIsServedWhole() throws Exception {
        client = singleUploadClient();
        byte[] bytes = new byte[1024 * 1024];
        new java.util.Random(9).nextBytes(bytes);
        Puff.Response response = upload(bytes);

        assertTrue(String.valueOf(response), response.isSuccess());
        assertArrayEquals(bytes, read(response.json.getString("data")));
    }

    @Test
    public void blockUploadThatTheServerFailsKeepsItsBlockRecordsForARetry() throws Exception {
        client = singleUploadClient();
        assertTrue(upload(new byte[] {1, 2, 3}).isSuccess());
        // the server forgets the keys of the spare tokens, so it refuses to make the next file of its blocks
        server.store().uploadTokens.clear();
        assertFalse(upload(new byte[1024 * 1024]).isSuccess());

        try (android.database.Cursor blocks = PuffDbHelper.getInstance(RuntimeEnvironment.getApplication(), null)
                .getReadableDatabase().rawQuery("select * from Block", null)) {
            assertEquals(1, blocks.getCount());
        }
    }

    private static PuffClient singleUploadClient() {
        PuffConfig config = new PuffConfig.Builder(RuntimeEnvironment.getApplication()).config;
        config.forceSingleUpload = true;
        return PuffClient.create(config);
    }

    private Puff.Response upload(byte[] bytes) throws Exception {
        return upload(bytes, PuffFileType.PHOTO);
    }

    private Puff.Response upload(byte[] bytes, PuffFileType type) throws Exception {
        File file = File.createTempFile("upload", ".jpg");
        Files.write(file.toPath(), bytes);
        PuffBean bean = client.createBean("manhattan", file.getAbsolutePath(), type, "test", "access-token");
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Puff.Response> result = new AtomicReference<>();
        ((PuffCall) client.newCall(bean)).enqueue(new Puff.Callback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onComplete(Puff.Response response, UploadRecord record) {
                result.set(response);
                done.countDown();
            }

            @Override
            public void onFailover(UploadRecord record) {
            }

            @Override
            public void onStarted(PuffBean puffBean) {
            }

            @Override
            public void onProgress(String key, long uploadedBytes, double percent) {
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertNotNull(result.get());
        return result.get();
    }

    private static byte[] read(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
