package com.renvozo.library.account.photocrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.camera.activity.AccountCameraConfirmActivity;
import com.renvozo.library.account.camera.activity.AccountSdkCameraActivity;
import com.renvozo.manhattan.AppApplication;
import com.renvozo.testing.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import app.camera.config.BitmapHolder;
import app.photocrop.path.CropPathHelper;

/** A-j21: the ID-photo camera screen and the avatar crop the account web pages open. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppApplication.class)
public class AccountPhotoTest extends AppTestBase {

    /** The tap throttle is process-wide and reads the clock Robolectric restarts for each test. */
    @Before
    public void resetTapThrottle() {
        BaseAccountSdkActivity.lastClickTime = 0;
    }

    @Test
    public void cameraScreenOpensWithItsCameraFragment() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AccountSdkCameraActivity.start(host, 1, 368);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        AccountSdkCameraActivity camera = Robolectric.buildActivity(AccountSdkCameraActivity.class, intent).setup().get();
        assertTrue(camera.cameraFragment.isAdded());
        assertNotNull(camera.findViewById(R.id.fl_camera_demo_common));
    }

    @Test
    public void cropOfAPictureSavesTheCutOutAndReturnsOk() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        File picture = new File(host.getExternalFilesDir(null), "picture.png");
        Bitmap source = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AccountSdkCropExtra extra = new AccountSdkCropExtra();
        extra.clipBoxRatio = 1f;
        AccountSdkPhotoCropActivity.start(host, picture.getAbsolutePath(), extra, 352);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        AccountSdkPhotoCropActivity crop = Robolectric.buildActivity(AccountSdkPhotoCropActivity.class, intent).setup().get();
        waitFor(() -> crop.cropView.bitmap != null);

        crop.findViewById(R.id.account_crop_sure).performClick();
        waitFor(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap result = BitmapFactory.decodeFile(CropPathHelper.getCropPath());
        assertEquals(result.getWidth(), result.getHeight());
    }

    @Test
    public void passportPhotoConfirmSavesTheCutOutInThePassportRatio() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Bitmap picture = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        BitmapHolder.instance.bitmap = picture;
        Intent intent = new Intent().putExtra("ACCOUNT_CARD_ACTION", 3);
        AccountCameraConfirmActivity confirm = Robolectric.buildActivity(AccountCameraConfirmActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        confirm.findViewById(R.id.accountsdk_camera_confirm_complete).performClick();
        waitFor(confirm::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        Bitmap result = BitmapFactory.decodeFile(CropPathHelper.getCameraCropPath());
        assertEquals(1.42f, (float) result.getWidth() / result.getHeight(), 0.02f);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
