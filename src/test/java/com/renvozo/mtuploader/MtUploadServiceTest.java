/*
 * Drives MtUploadService end to end through its Messenger binder, against a local backend server
 * started fresh for each test. The test registers a client Messenger, then sends an upload message
 * carrying a parcelled bean for a small file. It pumps the main looper until a reply with one of
 * three codes arrives, then checks both that reply and the file the backend stored. The
 * registration is sent first, so the service already knows the client id "main" when the upload
 * names it.
 */
package com.renvozo.mtuploader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Store;
import com.renvozo.mtuploader.bean.MtUploadBean;
import com.renvozo.testing.AppTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.transfer.config.ServerEnv;

/** A client registers with MtUploadService and sends a file; the service fetches a token and puts the file. */
@RunWith(RobolectricTestRunner.class)
public class MtUploadServiceTest extends AppTestBase {

    private BackendServer backend;

    @Before
    public void startBackend() {
        backend = new BackendServer().start();
        // The base URL is set after start because the server's port is only known then, and the
        // file the service stores is expected on this server.
        ServerEnv.setBaseUrl(backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void uploadsFileAndRepliesSuccess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "note.txt");
        Files.write(file.toPath(), "hello upload".getBytes(StandardCharsets.UTF_8));

        Intent intent = new Intent(app, MtUploadService.class);
        // create() runs the service's onCreate without a real bind; onBind then hands over the
        // binder that the Messenger wraps, so each send goes to the handler behind it.
        MtUploadService service = Robolectric.buildService(MtUploadService.class, intent).create().get();
        Messenger toService = new Messenger(service.onBind(intent));
        List<Message> replies = new ArrayList<>();
        Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A delivered Message is recycled once handleMessage returns, so only a copy keeps
                // its what and data for the loop below.
                Message copy = Message.obtain(msg);
                replies.add(copy);
            }
        });

        // Sent before the upload with replyTo set, so the service has a Messenger to answer; the
        // bean below names the same client id.
        Message register = Message.obtain(null, 1);
        register.replyTo = client;
        Bundle reg = new Bundle();
        reg.putString("uploadClientId", "main");
        register.setData(reg);
        toService.send(register);

        MtUploadBean bean = new MtUploadBean("note-1", file.getAbsolutePath(), null);
        bean.setClientId("main");
        // The final assertion expects this upload key as the first segment of the stored key, as
        // in manhattan/photo/.
        bean.setUploadKey("manhattan");
        Message upload = Message.obtain(null, 4);
        upload.replyTo = client;
        Bundle data = new Bundle();
        data.putParcelable("uploadBean", bean);
        upload.setData(data);
        toService.send(upload);

        Message done = null;
        // Replies land on the main looper, which runs only when idled, so each round idles it,
        // scans every reply collected so far, and sleeps 50 ms if none ended the wait. 200 rounds
        // cap the wait at about 10 s plus idle time.
        for (int i = 0; i < 200 && done == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Message m : replies) {
                // Any of these three codes ends the wait; if several are present the last in the
                // list wins, and only 104 passes the assertion, whose failure message is the
                // reply's "message" text.
                if (m.what == 104 || m.what == 105 || m.what == 101) {
                    done = m;
                }
            }
            if (done == null) {
                Thread.sleep(50);
            }
        }
        assertNotNull("no answer from the service", done);
        assertEquals(done.getData().getString("message"), 104, done.what);
        assertEquals("note-1", done.getData().getString("uploadId"));
        // Exactly one stored file is required, so the iterator below reads that one.
        assertEquals(1, backend.store().files.size());
        Store.StoredFile stored = backend.store().files.values().iterator().next();
        assertEquals("hello upload", new String(stored.data, StandardCharsets.UTF_8));
        assertTrue(stored.key.startsWith("manhattan/photo/"));
    }
}
