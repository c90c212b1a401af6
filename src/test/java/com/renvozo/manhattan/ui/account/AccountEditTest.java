package com.renvozo.manhattan.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Call;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.ui.home.MainActivity;
import com.renvozo.manhattan.ui.user.profile.ProfileFragment;
import com.renvozo.manhattan.ui.user.profile.ProfileTabTest;
import com.renvozo.testing.AppTestBase;

import java.text.SimpleDateFormat;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
        Activity edit = openAccountEdit();
        assertNotNull(ProfileTabTest.await(() -> ProfileTabTest.findText(edit.getWindow().getDecorView(), "旧名字")));
        edit.findViewById(R.id.layout_nick).performClick();
        Intent opened = shadowOf(edit).getNextStartedActivity();
        assertEquals(AccountEditNickActivity.class.getName(), opened.getComponent().getClassName());

        Activity nick = Robolectric.buildActivity(AccountEditNickActivity.class, opened).setup().get();
        ((EditText) nick.findViewById(R.id.ed_input)).setText("新名字");
        int sent = server.received("/user/self/update").size();
        nick.findViewById(R.id.tv_right).performClick();
        Call update = updateAfter(sent);
        assertEquals("新名字", update.json.get("nickname").getAsString());
        assertNotNull(ProfileTabTest.await(() -> nick.isFinishing() ? true : null));
    }

    /** A gender picked in the account page's dialog is sent to the backend. */
    @Test
    public void genderChoiceReachesBackend() throws Exception {
        Activity edit = openAccountEdit();
        int sent = server.received("/user/self/update").size();
        edit.findViewById(R.id.layout_gender).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Call update = updateAfter(sent);
        assertEquals(1, update.json.get("gender").getAsInt()); // the second choice, female
    }

    /** The date confirmed in the account page's birthday picker is sent to the backend. */
    @Test
    public void birthdayChoiceReachesBackend() throws Exception {
        Activity edit = openAccountEdit();
        int sent = server.received("/user/self/update").size();
        edit.findViewById(R.id.layout_birthday).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Call update = updateAfter(sent);
        // the picker starts at 1999-01-14 for a user without a birthday; the backend keeps seconds
        assertEquals("1999-01-14", new SimpleDateFormat("yyyy-MM-dd").format(update.json.get("birthday").getAsLong() * 1000));
    }

    /** The first profile update the backend receives after the first sent ones. */
    private static Call updateAfter(int sent) throws InterruptedException {
        return ProfileTabTest.await(() -> server.received("/user/self/update").size() > sent
                ? server.received("/user/self/update").get(sent) : null);
    }

    /** Signs in, and opens the account page from the profile tab's edit entry. */
    private static Activity openAccountEdit() throws Exception {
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
        ProfileTabTest.await(() -> ((TextView) edit.findViewById(R.id.tv_nick)).length() > 0 ? true : null);
        return edit;
    }
}
