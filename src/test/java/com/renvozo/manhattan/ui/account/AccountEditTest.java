package com.renvozo.manhattan.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Call;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.ui.home.MainActivity;
import com.renvozo.manhattan.ui.user.profile.ProfileFragment;
import com.renvozo.manhattan.ui.user.profile.ProfileTabTest;
import com.renvozo.testing.AppTestBase;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.transfer.config.ServerEnv;
import puff.tokencache.PuffDbHelper;
import puff.tokencache.PuffTokenManager;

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

    /**
     * Covers whose save failed are not kept: after a cover is saved and the next one's save fails, a third cover is
     * saved with the first one only.
     */
    @Test
    public void coversOfAFailedSaveAreNotSavedAgain() throws Exception {
        Activity edit = openAccountEdit();
        RecyclerView covers = edit.findViewById(R.id.rv_cover);
        try {
            pickCover(edit, covers);
            waitUntil(() -> coverSaves().size() == 1);
            // the next picture uploads with a spare token of the first upload, but its save finds no backend (nothing
            // listens on port 1)
            ServerEnv.setBaseUrl("http://127.0.0.1:1/");
            int toasts = ShadowToast.shownToastCount();
            pickCover(edit, covers);
            waitUntil(() -> ShadowToast.shownToastCount() > toasts);
            ServerEnv.setBaseUrl(server.baseUrl());
            pickCover(edit, covers);
            waitUntil(() -> coverSaves().size() == 2);
            assertEquals(2, coverSaves().get(1).json.getAsJsonArray("urls").size());
        } finally {
            ServerEnv.setBaseUrl(server.baseUrl());
            PuffTokenManager.instance = null;
            PuffDbHelper.instance = null;
        }
    }

    /** A cover whose upload fails is reported as such. */
    @Test
    public void failedCoverUploadIsReported() throws Exception {
        Activity edit = openAccountEdit();
        // no spare upload tokens: the upload asks the backend for one, and none listens on port 1
        PuffTokenManager.instance = null;
        PuffDbHelper.instance = null;
        try {
            ServerEnv.setBaseUrl("http://127.0.0.1:1/");
            pickCover(edit, edit.findViewById(R.id.rv_cover));
            waitUntil(() -> edit.getString(R.string.profile_upload_failed).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            ServerEnv.setBaseUrl(server.baseUrl());
        }
    }

    private static List<Call> coverSaves() {
        return server.received().stream().filter(c -> c.path.equals("/v1/user/background/set")).collect(Collectors.toList());
    }

    /** The first profile update the backend receives after the first sent ones. */
    private static Call updateAfter(int sent) throws InterruptedException {
        return ProfileTabTest.await(() -> server.received("/user/self/update").size() > sent
                ? server.received("/user/self/update").get(sent) : null);
    }

    private static void pickCover(Activity edit, RecyclerView covers) throws Exception {
        covers.getChildAt(covers.getChildCount() - 1).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        File picture = File.createTempFile("cover", ".jpg");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_selection",
                new ArrayList<>(List.of(Uri.fromFile(picture)))));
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
