/*
 * Two Robolectric tests each get a sharing handler for a bare host activity and attach a listener
 * that records the error message of every completion. Each test then starts one platform flow and
 * checks that exactly one completion arrived, with the expected error code. The listener and the
 * results list are instance fields, and JUnit 4 builds a new test instance for each test method,
 * so the count always starts at zero.
 */
package share.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.renvozo.libmtsns.SinaWeibo.PlatformWeiboSSOShare;
import com.renvozo.libmtsns.SinaWeibo.WeiboBaseActivity;
import com.renvozo.libmtsns.Weixin.PlatformWeixin;
import com.renvozo.manhattan.AppApplication;
import com.renvozo.testing.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import share.core.model.ErrorMessage;
import share.core.platform.PlatformHandler;
import share.core.platform.SnsListener;

/**
 * Sharing through the platform handlers; the WeChat and Weibo apps are not on this device (stand-in SDKs),
 * so Weibo's result screen reports a failed share and WeChat a not-installed one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class ShareTest extends AppTestBase {

    /**
     * Holds one entry per onComplete call, in arrival order, so both tests can assert on both the
     * count and the first entry's code.
     */
    private final List<ErrorMessage> results = new ArrayList<>();
    private final SnsListener listener = new SnsListener() {
        @Override
        public void onCancel(PlatformHandler platform, int action) {
        }

        @Override
        public void onComplete(PlatformHandler platform, int action, ErrorMessage errMsg, Object... args) {
            results.add(errMsg);
        }
    };

    @Test
    public void weiboResultScreenReportsTheFailedShare() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformHandler weibo = ShareHandlers.getHandler(host, PlatformWeiboSSOShare.class);
        // The listener is assigned before the Weibo activity is built and the looper is idled, so
        // any completion reported during those steps is recorded.
        weibo.listener = listener;
        Robolectric.buildActivity(WeiboBaseActivity.class, new Intent(host, WeiboBaseActivity.class)).setup();
        // Runs the tasks posted to the main looper, so a completion posted there has run before
        // the assertions below.
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.size());
        assertEquals(-1011, results.get(0).errorCode);
    }

    @Test
    public void weixinTextShareWithoutWeixinReportsNotInstalled() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformWeixin weixin = (PlatformWeixin) ShareHandlers.getHandler(host, PlatformWeixin.class);
        weixin.listener = listener;
        PlatformWeixin.TextRequest request = new PlatformWeixin.TextRequest();
        request.showUninstallToast = false;
        // No looper idling follows, so this test passes only if the completion is delivered within
        // handleRequest itself.
        weixin.handleRequest(request);
        assertEquals(1, results.size());
        assertEquals(-1006, results.get(0).errorCode);
    }
}
