package com.renvozo.bradeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Store;
import com.renvozo.bradeza.sdk.MeituPushReceiver;
import com.renvozo.bradeza.sdk.info.PushChannel;
import com.renvozo.bradeza.sdk.info.PushInfo;
import com.renvozo.testing.AppTestBase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.push.core.PushHelper2;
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
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper (where the SDK calls the app's receiver) until the check holds or 20 s pass. */
    private static void await(java.util.function.BooleanSupplier check) throws InterruptedException {
        for (int i = 0; i < 200 && !check.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }

    @Test
    public void startUploadsOwnChannelToken() throws Exception {
        Store store = backend.store();
        await(() -> !store.pushClients.isEmpty() && store.pushTokens.containsKey(store.pushClients.values().iterator().next()));
        String token = store.pushClients.values().iterator().next();
        assertEquals("5", store.pushTokens.get(token).get("channel"));
    }
}
