/*
 * Covers profile photos: the upload sheet and the crop screen a picked photo goes to, and the
 * selfie check reached from mine. NATIVE graphics mode makes bitmaps real, so the test PNGs are
 * actually encoded and decoded and the crop's output size can be measured. Upload tests show
 * UploadImageDialog on a bare FragmentActivity and feed its onActivityResult directly instead of
 * running a picker. Verification tests open mine from home, fill in a camera app or gallery result
 * through Robolectric's shadows, and follow the screens mine starts for a result. What reaches the
 * backend is read from the Store's profiles under its lock.
 */
package com.renvozo.groupdating.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Store;
import com.renvozo.groupdating.ManhattanApp;
import com.renvozo.groupdating.R;
import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.model.database.MRoomDatabase;
import com.renvozo.groupdating.ui.home.MainActivity;
import com.renvozo.groupdating.ui.mine.MineActivity;
import com.renvozo.groupdating.ui.profile.edit.ProfileCropImageActivity;
import com.renvozo.groupdating.widget.dialog.CommonCenterDialog;
import com.renvozo.groupdating.widget.dialog.CommonTipDialog;
import com.renvozo.testing.AppTestBase;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;


/**
 * Profile photos: the upload sheet, the crop screen it sends a picked photo to and the selfie
 * verification sheet Mine opens. Photos go through the Puff uploader to the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ManhattanApp.class)
public class ProfilePhotoTest extends AppTestBase {
    /**
     * Shared by the whole class and started once, so accounts made by earlier tests stay in the
     * Store.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = appBackend();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /**
     * Needs no login: only the sheet, the crop screen and the image file on disk are used.
     */
    @Test
    public void aPickedPhotoIsCroppedToThreeByFour() throws Exception {
        FragmentActivity host = host();
        UploadImageDialog sheet = new UploadImageDialog();
        // An empty tag is enough here, since the sheet is kept by reference rather than looked up.
        sheet.show(host.getSupportFragmentManager(), "");
        // Lets the show transaction run, so the sheet is attached before its result handler is
        // called.
        ShadowLooper.idleMainLooper();

        // A square 600x600 source, so the crop has to change the aspect ratio.
        Uri picked = Uri.fromFile(photo(600, 600));
        // Request code 801 with a list of picked uris under the selection extra makes the sheet
        // start the crop screen for that uri, as the next two checks show.
        sheet.onActivityResult(801, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_result_selection", new ArrayList<>(Arrays.asList(picked))));
        ShadowActivity.IntentForResult crop = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(ProfileCropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(picked.toString(), crop.intent.getStringExtra("intent_extra_avatar_selected"));

        ProfileCropImageActivity screen = Robolectric.buildActivity(ProfileCropImageActivity.class, crop.intent).setup().get();
        // The right-hand title button confirms the crop, and the screen finishes with RESULT_OK.
        screen.findViewById(R.id.rl_right).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Decodes only the bounds of the written file, so the check looks at its size without
        // loading the pixels.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(shadowOf(screen).getResultIntent().getStringExtra("intent_extra_avatar_selected"), size);
        int width = ScreenUtils.getScreenWidth();
        assertEquals(width, size.outWidth);
        // The height is three quarters more than a third: width*4/3 with integer division, so a
        // width of 320 gives 426.
        assertEquals(width * 4 / 3, size.outHeight);
    }

    @Test
    public void aCroppedPhotoIsUploadedAddedToTheProfileAndLeadsToVerification() throws Exception {
        long uid = signIn("tok-photo-1", "小白");
        FragmentActivity host = host();
        UploadImageDialog sheet = new UploadImageDialog();
        sheet.show(host.getSupportFragmentManager(), "");
        ShadowLooper.idleMainLooper();
        // A user with identity status 0 and one existing photo; setCurrentUser gives the sheet the
        // user whose list the upload extends.
        UserBean me = user(uid, 0, "http://127.0.0.1/old.jpg");
        sheet.getUserViewModel().setCurrentUser(me);

        // Code 1001 with a file path under the avatar extra stands for a finished crop; the
        // 300x400 file is uploaded as is.
        sheet.onActivityResult(1001, Activity.RESULT_OK,
                new Intent().putExtra("intent_extra_avatar_selected", photo(300, 400).getAbsolutePath()));
        // Waits until the stored list holds exactly two entries, the old photo followed by the new
        // one.
        JsonArray pics = awaitPics(uid, 2);
        assertEquals("http://127.0.0.1/old.jpg", pics.get(0).getAsString());
        // The new entry points at this backend, so the upload went through the server rather than
        // being kept as a local path.
        assertTrue(pics.get(1).getAsString().startsWith(server.baseUrl()));
        // The user object passed in gets the same URL at index 1, so the sheet updates the current
        // user as well as the backend.
        assertEquals(pics.get(1).getAsString(), me.getPic().get(1));
        // The sheet dismisses itself after saving, and the success toast is shown only after that.
        waitUntil(() -> !sheet.isAdded());
        assertEquals(host.getString(R.string.profile_update_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fromMineAnUnverifiedUserTakesASelfieThatGoesToVerification() throws Exception {
        long uid = signIn("tok-photo-2", "小黑");
        Application app = RuntimeEnvironment.getApplication();
        // Granting CAMERA and registering an activity for IMAGE_CAPTURE with the default category
        // lets that implicit intent resolve in the shadow package manager.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ComponentName cameraApp = new ComponentName("com.android.camera", "com.android.camera.Camera");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cameraApp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cameraApp, capture);
        MineActivity mine = mineFromHome();
        // The user is new, so its status is unverified, and the nickname opens the verify sheet.
        VerifyImageDialog verify = verifyFromMine(mine);

        // Confirming shows a CommonCenterDialog as the verify sheet's first child; its listener is
        // then called directly with null instead of tapping a button.
        verify.requireView().findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
        ((CommonCenterDialog) verify.getChildFragmentManager().getFragments().get(0)).getListener().onConfirm(null);
        // Camera capture is an implicit intent, so it is matched by action rather than by class.
        ShadowActivity.IntentForResult camera = nextForResult(mine, MediaStore.ACTION_IMAGE_CAPTURE);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera app writes the selfie where it is asked to
        try (OutputStream out = app.getContentResolver().openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            // The intent's output uri is where the sheet expects the photo, so a 300x400 PNG is
            // written there before the result is sent.
            Files.copy(photo(300, 400).toPath(), out);
        }
        // RESULT_OK with no data, as a camera that wrote to the given output uri returns.
        shadowOf(mine).receiveResult(camera.intent, Activity.RESULT_OK, null);

        Store store = server.store();
        waitUntil(() -> {
            synchronized (store) {
                // The identPic field appears once the selfie has been uploaded and stored.
                return store.profiles.get(uid).has("identPic");
            }
        });
        synchronized (store) {
            JsonObject profile = store.profiles.get(uid);
            // The selfie sets identity status 1 and goes into identPic on this server, while the
            // profile's photo list stays empty.
            assertEquals(1, profile.get("identityStatus").getAsInt());
            assertTrue(profile.getAsJsonArray("identPic").get(0).getAsString().startsWith(server.baseUrl()));
            assertEquals(0, profile.getAsJsonArray("pic").size());
        }
    }

    @Test
    public void theVerifySheetSendsAPhotoPickedFromTheGalleryToTheCropScreen() throws Exception {
        long uid = signIn("tok-photo-3", "小灰");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        MineActivity mine = mineFromHome();
        // The new user is unverified, so mine's nickname opens the verify sheet.
        VerifyImageDialog verify = verifyFromMine(mine);

        // Change image asks for a photo from the gallery, which goes through MatisseActivity
        // started for a result from mine.
        verify.requireView().findViewById(R.id.tv_change_image).performClick();
        ShadowActivity.IntentForResult toPicker = nextForResult(mine, MatisseActivity.class.getName());
        assertEquals(MatisseActivity.class.getName(), toPicker.intent.getComponent().getClassName());
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, toPicker.intent).setup().get();
        // the system picker answers with the photo the user picked
        Uri picked = Uri.fromFile(photo(600, 600));
        // The picker's own next started-for-result stands for the system picker; it is answered
        // with the picked file's uri.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picked));
        // Whatever the picker finished with is passed to mine by hand, since separately built
        // activities do not exchange results.
        shadowOf(mine).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        Intent crop = nextForResult(mine, ProfileCropImageActivity.class.getName()).intent;
        assertEquals(ProfileCropImageActivity.class.getName(), crop.getComponent().getClassName());
        // The crop screen gets the picked uri as a string under the same extra as the upload sheet
        // uses.
        assertEquals(picked.toString(), crop.getStringExtra("intent_extra_avatar_selected"));
    }

    @Test
    public void aUserUnderReviewIsToldToWaitAndAVerifiedOneGetsNothing() {
        // Built without home or a login; the user is set on the view model directly.
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.getUserViewModel().setCurrentUser(user(1L, 1));
        // With status 1 the nickname shows a CommonTipDialog telling the user to wait instead of
        // the verify sheet.
        mine.findViewById(R.id.tv_nickname).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(mine.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CommonTipDialog));

        MineActivity other = Robolectric.buildActivity(MineActivity.class).setup().get();
        other.getUserViewModel().setCurrentUser(user(1L, 2));
        other.findViewById(R.id.tv_nickname).performClick();
        ShadowLooper.idleMainLooper();
        // With status 2 the click adds no fragment at all, so a verified user gets no sheet or
        // dialog.
        assertTrue(other.getSupportFragmentManager().getFragments().isEmpty());
    }

    /** The mine page as the home screen's avatar opens it, once home has stored the signed-in user. */
    private static MineActivity mineFromHome() throws Exception {
        // This class has no @Before, so the bridge and the two preferences that home needs are set
        // up here instead.
        bindPermissionBridgeService();
        SPStaticUtils.put("sp_user_law_allowed", true);
        SPStaticUtils.put("sp_key_show_join_team_tip", Integer.MAX_VALUE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The user object is read only after it is not null, because its uid and nickname are used
        // below.
        waitUntil(() -> main.getUserViewModel().getUserLiveData().getValue() != null);
        // home stores the user on a background thread; mine reads it from there
        UserBean user = main.getUserViewModel().getUserLiveData().getValue();
        // runBlocking calls the suspend DAO from the test thread; the wait ends once the Room row
        // has the same nickname as the loaded user.
        waitUntil(() -> BuildersKt.<List<UserBean>>runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, done) -> MRoomDatabase.Companion.getDatabase().userDao().loadUserByUid(user.getUid(), done)).stream()
                .anyMatch(stored -> user.getNickname().equals(stored.getNickname())));
        // The avatar is clicked only after that, since mine reads the stored user.
        main.findViewById(R.id.iv_user_avatar).performClick();
        return Robolectric.buildActivity(MineActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * The next screen mine starts for a result with that action or class (the home screen's and mine's own start and the
     * permission library's request screen come before it).
     */
    private static ShadowActivity.IntentForResult nextForResult(MineActivity mine, String actionOrClass) throws Exception {
        // A one-element array, because the lambda cannot assign a local variable and must hand the
        // match out.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitUntil(() -> {
            // Each poll drains mine's for-result queue; entries that do not match are dropped for
            // good.
            for (ShadowActivity.IntentForResult next; (next = shadowOf(mine).getNextStartedActivityForResult()) != null; ) {
                if (actionOrClass.equals(next.intent.getAction())
                        || next.intent.getComponent() != null && actionOrClass.equals(next.intent.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        // Null only if waitUntil returned without the lambda ever finding a match.
        return found[0];
    }

    /** Mine's nickname opens the verify sheet for the user it has loaded (a new user is unverified). */
    private static VerifyImageDialog verifyFromMine(MineActivity mine) throws Exception {
        // Mine loads its user on its own, so the click waits until the view model holds one.
        waitUntil(() -> mine.getUserViewModel().getCurrentUser() != null);
        mine.findViewById(R.id.tv_nickname).performClick();
        ShadowLooper.idleMainLooper();
        // Found by tag, so it is null if the sheet was shown under another tag or not shown at
        // all.
        return (VerifyImageDialog) mine.getSupportFragmentManager().findFragmentByTag("VerifyImageDialog");
    }

    private static FragmentActivity host() {
        // A bare FragmentActivity hosts the sheet without any of the app's own screens.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Sets a MaterialComponents theme on the host before any sheet is shown on it.
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        return activity;
    }

    private static UserBean user(long uid, int identityStatus, String... pics) {
        UserBean user = new UserBean();
        user.setUid(uid);
        user.setNickname("我");
        user.setIdentityStatus(identityStatus);
        // The array is copied into a new ArrayList, so the list can grow; with no pics the user
        // gets an empty list.
        user.setPic(new ArrayList<>(Arrays.asList(pics)));
        return user;
    }

    private static File photo(int width, int height) throws Exception {
        // A fresh temp file on each call, so tests never share image files.
        File file = File.createTempFile("photo", ".png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Filled with one opaque color, so the file holds real pixels of the given size.
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect and the size stays exactly
            // width by height.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The profile's picture list on the backend once it holds {@code count} pictures. */
    private static JsonArray awaitPics(long uid, int count) throws Exception {
        Store store = server.store();
        waitUntil(() -> {
            synchronized (store) {
                JsonObject profile = store.profiles.get(uid);
                // Waits for exactly count entries, so a list that already holds more never
                // matches.
                return profile != null && profile.has("pic") && profile.getAsJsonArray("pic").size() == count;
            }
        });
        synchronized (store) {
            // Read again under the lock after the wait, from the profile stored under this uid.
            return store.profiles.get(uid).getAsJsonArray("pic");
        }
    }

    /**
     * Package-private and static, so other tests in this package can call it; it uses this class's
     * server, so that backend must be running.
     */
    static long signIn(String token, String name) {
        // signUp registers the account on this server under the token; signInAccount then keeps
        // that login on the app side and returns nothing used here.
        long id = signUp(server, token, name);
        signInAccount(token, id);
        return id;
    }

}
