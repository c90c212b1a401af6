/*
 * Drives the feedback flow under Robolectric against a local backend that is started once for the
 * class. One test signs a user up and in, walks from home through Mine to the feedback form, and
 * checks both the extras Mine passes and the form body the web view posts. The other test opens
 * the form with no extras and exercises the file chooser of its chrome client. The nested shadow
 * replaces WebView.postUrl, so the posted URL and body land in static fields that the first test
 * reads after the main looper idles.
 */
package com.renvozo.groupdating.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renvozo.backend.BackendServer;
import com.renvozo.groupdating.ManhattanApp;
import com.renvozo.groupdating.R;
import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.model.database.MRoomDatabase;
import com.renvozo.groupdating.ui.home.MainActivity;
import com.renvozo.groupdating.ui.mine.MineActivity;
import com.renvozo.testing.AppTestBase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** The feedback web form Mine opens, with the signed-in user's details and its file chooser. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ManhattanApp.class, shadows = FeedBackTest.PostingWebView.class)
public class FeedBackTest extends AppTestBase {
    /**
     * Created once before the tests and stopped after them; the tests only seed and read it.
     */
    private static BackendServer server;

    /** Keeps what the form posts; the framework's web view does not. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * These are static because Robolectric makes one shadow per WebView, so the last posted
         * URL and body outlive that view for the assertions; nothing resets them between tests.
         */
        static String url;
        static byte[] body;

        /**
         * Only postUrl is replaced; loadUrl still goes to ShadowWebView, which is why the second
         * test reads getLastLoadedUrl while the first reads these fields.
         */
        @Implementation
        protected void postUrl(String url, byte[] body) {
            PostingWebView.url = url;
            PostingWebView.body = body;
        }
    }

    @BeforeClass
    public static void startBackend() {
        server = appBackend();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Test
    public void mineOpensTheFormWithTheUsersDetails() throws Exception {
        bindPermissionBridgeService();
        SPStaticUtils.put("sp_user_law_allowed", true);
        SPStaticUtils.put("sp_key_show_join_team_tip", Integer.MAX_VALUE);
        long uid = signUp(server, "tok-feedback-1", "小米");
        // This backend profile supplies the nickname and the first pic URL that later reach the
        // form as the nickname and avatar extras.
        JsonObject profile = new JsonObject();
        profile.addProperty("uid", uid);
        profile.addProperty("nickname", "小米");
        JsonArray pic = new JsonArray();
        pic.add("http://127.0.0.1/a.jpg");
        profile.add("pic", pic);
        // Seeding is done under the store's lock, the same way the other tests guard every write
        // to the store.
        synchronized (server.store()) {
            server.store().profiles.put(uid, profile);
        }
        signInAccount("tok-feedback-1", uid);
        // the home screen stores the signed-in user (on a background thread) that the mine page reads
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The user arrives asynchronously; reading it before it is non-null would make the next
        // line's getUid and getNickname calls fail.
        waitUntil(() -> main.getUserViewModel().getUserLiveData().getValue() != null);
        UserBean user = main.getUserViewModel().getUserLiveData().getValue();
        // runBlocking bridges the suspend DAO call from Java by passing the continuation as done;
        // the check repeats until a stored row's nickname matches the view model's user.
        waitUntil(() -> BuildersKt.<List<UserBean>>runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, done) -> MRoomDatabase.Companion.getDatabase().userDao().loadUserByUid(user.getUid(), done)).stream()
                .anyMatch(stored -> user.getNickname().equals(stored.getNickname())));
        main.findViewById(R.id.iv_user_avatar).performClick();
        // Mine is built from the intent that the avatar click started, so it receives whatever
        // extras MainActivity put on it.
        MineActivity mine = Robolectric.buildActivity(MineActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitUntil(() -> mine.getUserViewModel().getCurrentUser() != null);
        mine.findViewById(R.id.rl_feedback).performClick();

        Intent opened = shadowOf(mine).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), opened.getComponent().getClassName());
        // The uid travels as a string extra, so it is compared through String.valueOf.
        assertEquals(String.valueOf(uid), opened.getStringExtra("intent_extra_uid"));
        assertEquals("http://127.0.0.1/a.jpg", opened.getStringExtra("intent_extra_avatar"));
        assertEquals("小米", opened.getStringExtra("intent_extra_nickname"));
        FeedBackActivity form = Robolectric.buildActivity(FeedBackActivity.class, opened).setup().get();
        // Idling the main looper runs the form's posted work, so postUrl has been called before
        // the fields are read.
        ShadowLooper.idleMainLooper();
        assertEquals("https://support.qq.com/product/YOUR_PRODUCT_ID", PostingWebView.url);
        // The expected body lists openid, avatar and nickname in that order, form-encoded as
        // UTF-8, so the colon and slashes of the URL and the nickname's bytes appear as percent
        // escapes.
        assertEquals("openid=" + uid + "&avatar=http%3A%2F%2F127.0.0.1%2Fa.jpg&nickname=%E5%B0%8F%E7%B1%B3",
                new String(PostingWebView.body, StandardCharsets.UTF_8));
    }

    @Test
    public void withoutAUserTheFormLoadsPlainlyAndItsChooserAnswersThePageOnce() {
        // Built without an intent, so there are no extras; the form then uses loadUrl, which the
        // stock shadow records rather than PostingWebView.
        FeedBackActivity form = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        WebView web = form.findViewById(R.id.web_view);
        assertEquals("https://support.qq.com/product/YOUR_PRODUCT_ID", shadowOf(web).getLastLoadedUrl());

        List<Object> answers = new ArrayList<>();
        // Records the first URI of each answer, or null when the page is answered with null, so
        // the list length counts the answers.
        ValueCallback<Uri[]> page = value -> answers.add(value == null ? null : value[0]);
        // Invokes the chrome client as a page's file input would; the form must respond by
        // starting a chooser for result.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, page, null);
        Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
        // The chooser wraps the content intent in EXTRA_INTENT, and that intent's type must accept
        // any file.
        assertEquals("*/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // An OK result hands the selected data URI to the pending callback.
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/log.txt")));
        // a second answer with nothing pending is ignored
        shadowOf(form).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        // A single entry shows that the cancelled second result did not reach the callback again.
        assertEquals(Arrays.asList(Uri.parse("file:///sdcard/log.txt")), answers);

        // A new request arms the callback again; cancelling it must answer null, which is stored
        // as the second entry.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, page, null);
        shadowOf(form).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertNull(answers.get(1));
    }
}
