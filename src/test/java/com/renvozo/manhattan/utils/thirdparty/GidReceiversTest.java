package com.renvozo.manhattan.utils.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.SPUtils;
import com.renvozo.backend.BackendServer;
import com.renvozo.manhattan.utils.thirdparty.teemo.GidStatusBroadcastReceiver;
import com.renvozo.testing.AppTestBase;

import app.account.flow.AppUtils;
import app.transfer.config.ServerEnv;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The gid change (→ the account SDK's gid) and the GIUID broadcast (→ guid_sync upload). */
@RunWith(RobolectricTestRunner.class)
public class GidReceiversTest extends AppTestBase {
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
    public void gidChangeReachesTheAccountSdkUnlessEmptyOrMalformed() {
        // registered the way MainActivity registers it; the intent is the one GidHelper.saveGidInfo sends
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        lbm.registerReceiver(new GidStatusBroadcastReceiver(), new IntentFilter("GID_INFO_CHANGED_EVENT"));
        lbm.sendBroadcastSync(gidChanged("{\"mId\":\"gid-42\",\"mStatus\":1}"));
        assertEquals("gid-42", AppUtils.getMetaChannel());

        lbm.sendBroadcastSync(gidChanged("{\"mId\":\"\",\"mStatus\":0}"));
        lbm.sendBroadcastSync(gidChanged("not json"));
        assertEquals("gid-42", AppUtils.getMetaChannel());
    }

    @Test
    public void giuidBroadcastIsKeptAndSyncedToTheStatsServer() throws Exception {
        ServerEnv.INSTANCE.setServerEnv(ServerEnv.SERVER_ENV_PARAM_RELEASE); // the test env posts to the test stats host
        Intent intent = new Intent("com.getui.gis.action.GIUID_GENERATED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("action", "com.getui.gis.action.GIUID_GENERATED")
                .putExtra("giuid", "giuid-7");
        // the system hands the broadcast to the package's enabled receivers for it (Robolectric would hand it to every
        // manifest receiver): under manhattan's application class that is manhattan's receiver alone
        List<ResolveInfo> receivers = RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).getDeclaredConstructor().newInstance())
                .onReceive(RuntimeEnvironment.getApplication(), intent);
        assertEquals("giuid-7", SPUtils.getInstance().getString("giuid"));

        long until = System.currentTimeMillis() + 5000;
        while (server.store().guidSyncs.isEmpty() && System.currentTimeMillis() < until) {
            Thread.sleep(50);
        }
        Thread.sleep(500); // time for a second upload to land, were there one
        assertEquals(1, server.store().guidSyncs.size());
        synchronized (server.store()) {
            for (String body : server.store().guidSyncs) {
                JSONObject sent = new JSONObject(body);
                assertEquals("giuid-7", sent.getString("guid"));
                assertEquals(14, sent.getInt("app_id"));
                assertTrue(sent.has("gid"));
            }
        }
    }

    private static Intent gidChanged(String json) {
        return new Intent("GID_INFO_CHANGED_EVENT").putExtra("GID_INFO_CHANGED_EVENT", json);
    }
}
