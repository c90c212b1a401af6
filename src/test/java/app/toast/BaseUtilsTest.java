/*
 * Runs on AppApplication and checks ToastUtil, ClipboardUtils and PackageUtil through
 * Robolectric's shadows. It reads toasts back with ShadowToast, the clipboard through the
 * application's ClipboardManager, and package data through PackageUtil.
 */
package app.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import app.clipboard.ClipboardUtils;
import app.pkg.PackageUtil;
import app.tracking.TrackingApplication;

import com.renvozo.manhattan.AppApplication;
import com.renvozo.testing.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Toast, clipboard and package utilities, on the running app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class BaseUtilsTest extends AppTestBase {

    @Test
    public void toastShowsCenteredOrAtTheBottom() {
        // Passing true gives a toast with Gravity.CENTER gravity, as the next assert shows.
        ToastUtil.showToast(true, "saved", Toast.LENGTH_SHORT);
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());

        // The false variant is only checked for its text and its long duration.
        ToastUtil.showToastOnMainThread(false, "sent", Toast.LENGTH_LONG);
        assertEquals("sent", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void safeToastSkipsAFinishingActivity() {
        // Only create() runs, and then finish() marks the activity as finishing.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        activity.finish();
        ToastUtil.showToastSafely(activity, "late");
        // No toast at all is recorded for the finishing activity.
        assertEquals(0, ShadowToast.shownToastCount());

        // With the application context, the toast is shown.
        ToastUtil.showToastSafely(TrackingApplication.currentApplication, "hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copiesTextAndReadsPackages() {
        // The copy call takes no context, so the clip is read back through
        // TrackingApplication.currentApplication's clipboard service.
        ClipboardUtils.copyToClipboard("invite-42");
        ClipboardManager clipboard = (ClipboardManager) TrackingApplication.currentApplication
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The running app's own package counts as installed, and an unknown name does not.
        assertTrue(PackageUtil.isPackageInstalled("com.renvozo.manhattan"));
        assertFalse(PackageUtil.isPackageInstalled("com.example.absent"));
        // getVersionCode reads 1 in this test app.
        assertEquals(1, PackageUtil.getVersionCode());
    }
}
