/*
 * Walks from the home screen through Mine into settings and confirms logout, against a local
 * backend started once for the class. The test first waits until the IM SDK reports the new user
 * as logged in and the user table holds one row, so logout has both of them to undo. It then finds
 * the confirmation dialog among the settings fragments, clicks confirm, and checks the account SDK
 * state, the started login screen, the IM status and the emptied table. userRows counts the rows
 * straight from the Room database with raw SQL.
 */
package com.renvozo.groupdating.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import androidx.fragment.app.Fragment;

import com.renvozo.backend.BackendServer;
import com.renvozo.groupdating.ManhattanApp;
import com.renvozo.groupdating.R;
import com.renvozo.groupdating.model.database.MRoomDatabase;
import com.renvozo.groupdating.ui.home.MainActivity;
import com.renvozo.groupdating.ui.login.LoginActivity;
import com.renvozo.groupdating.ui.mine.MineActivity;
import com.renvozo.groupdating.widget.dialog.CommonCenterDialog;
import com.renvozo.testing.AppTestBase;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.account.event.AccountSdkFacade;

/** Mine opens the settings; log out, confirmed, signs the account out and IM, clears the local user and opens login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ManhattanApp.class)
public class SettingLogoutTest extends AppTestBase {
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
    public void confirmedLogoutSignsTheAccountOut() throws Exception {
        bindPermissionBridgeService();
        long me = signUp(server, "tok-setting-1", "设置");
        signInAccount("tok-setting-1", me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both conditions are needed because the home screen sets up the IM login and the local
        // user row asynchronously, and logout is later checked against each of them.
        waitUntil(() -> String.valueOf(me).equals(V2TIMManager.getInstance().getLoginUser()) && userRows() == 1);
        main.findViewById(R.id.iv_user_avatar).performClick();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        mine.findViewById(R.id.rl_setting).performClick();
        Intent opened = shadowOf(mine).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), opened.getComponent().getClassName());

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, opened).setup().get();
        assertTrue(AccountSdkFacade.isLoggedIn());
        setting.findViewById(R.id.rl_logout).performClick();
        // The dialog is added through a fragment transaction, so the looper is idled before the
        // fragments are searched.
        ShadowLooper.idleMainLooper();
        CommonCenterDialog dialog = null;
        // If several CommonCenterDialog fragments are present, the last one found is used.
        for (Fragment f : setting.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonCenterDialog) {
                dialog = (CommonCenterDialog) f;
            }
        }
        // Checking the message text makes sure this is the logout dialog and not some other center
        // dialog.
        assertEquals(setting.getString(R.string.setting_exit_current_account), dialog.getBinding().descText.getText().toString());
        dialog.getBinding().confirmText.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(AccountSdkFacade.isLoggedIn());
        // The intents for Mine and settings were already taken from the queue, so the next started
        // activity is the one that logout opened.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(V2TIMManager.V2TIM_STATUS_LOGOUT, V2TIMManager.getInstance().getLoginStatus());
        // Row deletion can finish after the UI has moved on, so it is polled rather than asserted
        // once.
        waitUntil(() -> userRows() == 0);
    }

    private static int userRows() {
        // Queries through the open helper, so the count does not depend on any DAO method; -1
        // means the cursor returned no row.
        try (Cursor c = MRoomDatabase.Companion.getDatabase().getOpenHelper().getReadableDatabase().query("SELECT count(*) FROM user_table")) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }
}
