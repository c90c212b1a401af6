package com.renvozo.groupdating.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.renvozo.backend.BackendServer;
import com.renvozo.groupdating.ManhattanApp;
import com.renvozo.groupdating.R;
import com.renvozo.groupdating.ui.mine.MineActivity;
import com.renvozo.groupdating.widget.dialog.CommonCenterDialog;
import com.renvozo.testing.AppTestBase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.account.event.AccountSdkFacade;

/** G-j21: Mine opens the settings; log out, confirmed, signs the account out. */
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
    public void confirmedLogoutSignsTheAccountOut() {
        signInAccount("tok-setting-1", signUp(server, "tok-setting-1", "设置"));
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.rl_setting).performClick();
        Intent opened = shadowOf(mine).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), opened.getComponent().getClassName());

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, opened).setup().get();
        assertTrue(AccountSdkFacade.isLoggedIn());
        setting.findViewById(R.id.rl_logout).performClick();
        ShadowLooper.idleMainLooper();
        CommonCenterDialog dialog = null;
        for (Fragment f : setting.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonCenterDialog) {
                dialog = (CommonCenterDialog) f;
            }
        }
        assertEquals(setting.getString(R.string.setting_exit_current_account), dialog.getBinding().descText.getText().toString());
        dialog.getBinding().confirmText.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(AccountSdkFacade.isLoggedIn());
    }
}
