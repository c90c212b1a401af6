package com.renvozo.manhattan.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Call;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.ui.home.MainActivity;
import com.renvozo.manhattan.ui.user.profile.ProfileFragment;
import com.renvozo.manhattan.ui.user.profile.ProfileTabTest;
import com.renvozo.testing.AppTestBase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Editing the profile from the account page. */
@RunWith(RobolectricTestRunner.class)
public class AccountEditTest extends AppTestBase {
    private static BackendServer server;
    private static long me;

    @BeforeClass
    public static void startBackend() {
        server = appBackend();
        me = ProfileTabTest.signUp(server, "ae-me", "旧名字");
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /**
     * The profile tab's edit entry opens the account page; its nickname row opens the nickname editor, whose
     * "done" sends the new name to the backend.
     */
    @Test
    public void nicknameEditReachesBackend() throws Exception {
        signInAccount("ae-me", me);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getBinding().bottomNavigation.selectTab(4);
        View profile = ProfileTabTest.await(() -> main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ProfileFragment && f.getView() != null).map(Fragment::getView).findFirst().orElse(null));
        profile.findViewById(R.id.iv_upload).performClick();
        Intent account = shadowOf(main).getNextStartedActivity();
        assertEquals(AccountEditActivity.class.getName(), account.getComponent().getClassName());
        Activity edit = Robolectric.buildActivity(AccountEditActivity.class, account).setup().get();
        assertNotNull(ProfileTabTest.await(() -> ProfileTabTest.findText(edit.getWindow().getDecorView(), "旧名字")));
        edit.findViewById(R.id.layout_nick).performClick();
        Intent opened = shadowOf(edit).getNextStartedActivity();
        assertEquals(AccountEditNickActivity.class.getName(), opened.getComponent().getClassName());

        Activity nick = Robolectric.buildActivity(AccountEditNickActivity.class, opened).setup().get();
        ((EditText) nick.findViewById(R.id.ed_input)).setText("新名字");
        nick.findViewById(R.id.tv_right).performClick();
        Call update = server.awaitRequest("/user/self/update", 5000);
        assertNotNull(update);
        assertEquals("新名字", update.json.get("nickname").getAsString());
        assertNotNull(ProfileTabTest.await(() -> nick.isFinishing() ? true : null));
    }
}
