package com.renvozo.manhattan.ui.billboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.renvozo.backend.BackendServer;
import com.renvozo.manhattan.ui.billboard.history.HistoryActivity;
import com.renvozo.manhattan.ui.bonus.BonusActivity;
import com.renvozo.testing.AppTestBase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * M-j16: the billboard tab (MainActivity's tab 1), its history screen and the bonus screen. MainActivity stops at
 * NotificationFragment (M12), so the tab is hosted in a plain activity, as MainActivity adds it (no arguments).
 */
@RunWith(RobolectricTestRunner.class)
public class BillboardTabTest extends AppTestBase {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = appBackend();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Test
    public void bonusScreenAsksForTheUsersBonus() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BonusActivity.Companion.start(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        Robolectric.buildActivity(BonusActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(server.awaitRequest("/bonus/total", 5000));
    }
}
