/*
 * Drives the account screens end to end under Robolectric: accountPageAfter opens the account web
 * page from the settings row and feeds it one command URL, startedForResult and waitFor poll the
 * shadow activity and the main looper for what the page starts, and each test then builds the
 * started screen from the captured intent. Two tests cover the web page's camera and photo-library
 * commands, including the storage-permission round trip. Two drive the crop and camera-confirm
 * screens directly and decode the saved file to check its shape. Every test depends on waitFor,
 * which idles the main looper between sleeps so that posted and background work can finish.
 */
package com.renvozo.library.account.photocrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.AccountSdkWebViewActivity;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.camera.activity.AccountCameraConfirmActivity;
import com.renvozo.library.account.camera.activity.AccountSdkCameraActivity;
import com.renvozo.manhattan.AppApplication;
import com.renvozo.manhattan.ui.setting.SettingActivity;
import com.renvozo.testing.AppTestBase;
import com.renvozo.webview.mtscript.MTCommandOpenAlbumScript;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import app.camera.config.BitmapHolder;
import app.photocrop.path.CropPathHelper;

/** The ID-photo camera screen the account page opens, and the avatar crop the account web pages open. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppApplication.class)
public class AccountPhotoTest extends AppTestBase {

    /** The tap throttle is process-wide and reads the clock Robolectric restarts for each test. */
    @Before
    public void resetTapThrottle() {
        BaseAccountSdkActivity.lastClickTime = 0;
    }

    /** The account page's openCamera command for an ID card's front opens the camera screen for its answer. */
    @Test
    public void cameraScreenOpensWithItsCameraFragment() throws Exception {
        // The command is JSON in the data query parameter; only its type field is set here.
        AccountSdkWebViewActivity page = accountPageAfter("mtcommand://openCamera?data={\"type\":\"idcard-front\"}");
        // Other screens the page may start first are skipped; only a start naming the camera
        // activity's class is accepted.
        ShadowActivity.IntentForResult opened = startedForResult(page, next -> next.intent.getComponent() != null
                && AccountSdkCameraActivity.class.getName().equals(next.intent.getComponent().getClassName()));
        // The request code the page used when it started the camera screen.
        assertEquals(368, opened.requestCode);
        Intent intent = opened.intent;
        // The camera screen is built from the very intent the page sent, so it receives whatever
        // extras the command put there.
        AccountSdkCameraActivity camera = Robolectric.buildActivity(AccountSdkCameraActivity.class, intent).setup().get();
        // setup() runs the lifecycle through resume, so the fragment must already be attached by
        // this point.
        assertTrue(camera.cameraFragment.isAdded());
        assertNotNull(camera.findViewById(R.id.fl_camera_demo_common));
    }

    /** A picture the account page's photo-library command gets back as a file URI opens in the crop screen. */
    @Test
    public void pictureFromThePhotoLibraryOpensInTheCropScreen() throws Exception {
        AccountSdkWebViewActivity page = accountPageAfter("mtcommand://openPhotoLibrary?data={}");
        // The chooser is matched by its request code alone, because its intent may name no
        // component.
        ShadowActivity.IntentForResult chooser = startedForResult(page, next -> next.requestCode == 681);
        // The picture is saved under the app's external files directory, on the storage that
        // accountPageAfter reported as mounted.
        File picture = new File(page.getExternalFilesDir(null), "library.png");
        // A 400 by 300 solid PNG gives the crop screen a picture it can decode.
        Bitmap source = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file URI is delivered as the chooser's answer, and the page's result handling is
        // expected to start the crop screen from it.
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Only the next start is read, so the crop must be the first screen started after the
        // answer arrives.
        ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
        assertNotNull(crop);
        assertEquals(AccountSdkPhotoCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        AccountSdkPhotoCropActivity cropPage = Robolectric.buildActivity(AccountSdkPhotoCropActivity.class, crop.intent).setup().get();
        // The crop view loads its bitmap after setup, so the test polls for it instead of reading
        // it straight away.
        waitFor(() -> cropPage.cropView.bitmap != null);
    }

    /** Without the storage permission, the photo-library command asks for it and opens the chooser once it is granted. */
    @Test
    public void photoLibraryOpensOnceTheStoragePermissionIsGranted() throws Exception {
        // The page is opened with an unrecognised command; the album command is dispatched by hand
        // below, so the permission request it makes is the last one recorded.
        AccountSdkWebViewActivity page = accountPageAfter("mtcommand://noSuchCommand");
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // This revokes the two permissions that accountPageAfter granted, so the album command has
        // to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        // dispatched as the page's client does, past its 500 ms repeat guard for the command the test before may have sent
        MTCommandOpenAlbumScript album = new MTCommandOpenAlbumScript(page, page.webViewFragment.webView,
                Uri.parse("mtcommand://openPhotoLibrary?data={}"));
        // The script is wired to the web view's own command listener, as the page's client does
        // it.
        album.scriptHandler = page.webViewFragment.webView.getMTCommandScriptListener();
        // This call is what sets the script running here; the permission request it leads to is
        // read on the next line.
        album.getListener();
        // The shadow records the request code and permission list, and both are replayed unchanged
        // in the result below.
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        // The permissions are granted before the result is delivered, so any later permission
        // check by the page also passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // an int[] of zeros: every permission PERMISSION_GRANTED
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        // Passing here means the chooser, matched by its request code as before, was started once
        // the permissions were granted.
        startedForResult(page, next -> next.requestCode == 681);
    }

    /**
     * A crop with a clip box ratio of 1, confirmed on a 400 by 300 picture, saves a square cut-out
     * and finishes with RESULT_OK.
     */
    @Test
    public void cropOfAPictureSavesTheCutOutAndReturnsOk() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A bare activity acts as the caller, so start() can launch the crop for a result and the
        // intent it built can be captured.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        File picture = new File(host.getExternalFilesDir(null), "picture.png");
        Bitmap source = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AccountSdkCropExtra extra = new AccountSdkCropExtra();
        extra.clipBoxRatio = 1f;
        // start() packs the path, the extra and the request code into the intent, and that intent
        // is fed unchanged to the real crop activity below.
        AccountSdkPhotoCropActivity.start(host, picture.getAbsolutePath(), extra, 352);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        AccountSdkPhotoCropActivity crop = Robolectric.buildActivity(AccountSdkPhotoCropActivity.class, intent).setup().get();
        waitFor(() -> crop.cropView.bitmap != null);

        crop.findViewById(R.id.account_crop_sure).performClick();
        // Saving happens off the click, so the test waits for the screen to finish instead of
        // checking straight away.
        waitFor(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap result = BitmapFactory.decodeFile(CropPathHelper.getCropPath());
        // With clipBoxRatio 1f the 400 by 300 source must come back with its width equal to its
        // height.
        assertEquals(result.getWidth(), result.getHeight());
    }

    /**
     * A camera picture confirmed with card action 3 is saved with a width-to-height ratio near
     * 1.42 and finishes with RESULT_OK.
     */
    @Test
    public void passportPhotoConfirmSavesTheCutOutInThePassportRatio() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // At 800 by 600, the source ratio is about 1.33, so passing the check below shows that the
        // saved file was reshaped and not just copied.
        Bitmap picture = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        // The picture reaches the confirm screen through the shared BitmapHolder instance, not the
        // intent, so it has to be set before the activity is built.
        BitmapHolder.instance.bitmap = picture;
        Intent intent = new Intent().putExtra("ACCOUNT_CARD_ACTION", 3);
        AccountCameraConfirmActivity confirm = Robolectric.buildActivity(AccountCameraConfirmActivity.class, intent).setup().get();
        // Idling runs the work the screen posted during setup before the confirm button is tapped.
        ShadowLooper.idleMainLooper();

        confirm.findViewById(R.id.accountsdk_camera_confirm_complete).performClick();
        waitFor(confirm::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        Bitmap result = BitmapFactory.decodeFile(CropPathHelper.getCameraCropPath());
        // The tolerance accepts ratios from 1.40 to 1.44; for example, a 142 by 100 result gives
        // 1.42.
        assertEquals(1.42f, (float) result.getWidth() / result.getHeight(), 0.02f);
    }

    /**
     * The account page as manhattan's settings row opens it, with a storage card with free space and the storage
     * permissions, as its commands ask for, once it has taken command.
     */
    private static AccountSdkWebViewActivity accountPageAfter(String command) {
        // Reporting storage as mounted and with free blocks lets the storage-using commands get
        // past their storage checks.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The total, free and available block counts are all 100000 for the external storage
        // directory.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The page is reached the way a user reaches it, through the account row of the settings
        // screen.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(com.renvozo.manhattan.R.id.layout_account_manager).performClick();
        // Idling lets the click's work run, so the started intent is recorded before it is read.
        ShadowLooper.idleMainLooper();
        // The page is built from the intent the settings screen started, so it gets the same
        // extras.
        AccountSdkWebViewActivity page = Robolectric.buildActivity(AccountSdkWebViewActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        WebView webView = page.webViewFragment.webView;
        // A true return means the client handled the command URL itself instead of letting the web
        // view load it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, command));
        return page;
    }

    /** Waits for page to start a screen for its answer that wanted takes; the last such it started. */
    private static ShadowActivity.IntentForResult startedForResult(Activity page,
            Predicate<ShadowActivity.IntentForResult> wanted) throws InterruptedException {
        // A one-slot array lets the polling lambda hand out its match, since a lambda cannot
        // assign a local variable.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitFor(() -> {
            // Each poll drains every start recorded so far; starts that do not match are dropped,
            // and a later match replaces an earlier one.
            for (ShadowActivity.IntentForResult next; (next = shadowOf(page).getNextStartedActivityForResult()) != null; ) {
                if (wanted.test(next)) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Polls up to 500 rounds of a 10 ms sleep followed by a main-looper idle, which is about five
     * seconds before giving up.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The condition is checked once more, so a timeout fails the test here and the wait never
        // passes silently.
        assertTrue(done.getAsBoolean());
    }
}
