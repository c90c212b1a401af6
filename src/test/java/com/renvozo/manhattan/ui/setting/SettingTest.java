/*
 * Exercises the settings page against the in-process backend, with two accounts signed up once per
 * class: the user who opens the page and a referrer whose invitation code gets bound. Each test
 * signs in, builds the page, clicks a row and reads the activity it started or the dialog it
 * showed, idling the main looper after clicks so posted work runs. Logout goes through a
 * confirmation dialog, and recommending goes through a bottom sheet whose rows map to share
 * targets. A shadow of the WeChat factory lets the sent share requests be inspected.
 */
package com.renvozo.manhattan.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renvozo.backend.BackendServer;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.ui.home.MainActivity;
import com.renvozo.manhattan.ui.invitation.InvitationUserActivity;
import com.renvozo.manhattan.ui.user.profile.ProfileFragment;
import com.renvozo.manhattan.ui.user.profile.ProfileTabTest;
import com.renvozo.manhattan.utils.UserManager;
import com.renvozo.manhattan.widget.dialog.GeneralOptionsBottomDialog;
import com.renvozo.manhattan.widget.TopActionBar;
import com.renvozo.manhattan.widget.dialog.GeneralOptionsCenterDialog;
import com.renvozo.testing.AppTestBase;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.account.event.AccountSdkFacade;

/** The settings page and the feedback and invitation pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest extends AppTestBase {
    private static BackendServer server;
    /**
     * Backend ids of the signed-up user and the referrer; the binding test expects the store to
     * map the first to the second.
     */
    private static long me;
    private static long referrer;

    @BeforeClass
    public static void startBackend() {
        server = appBackend();
        // The tokens st-me and st-ref given here are the ones later used to sign in and to fetch
        // the referrer's code.
        me = ProfileTabTest.signUp(server, "st-me", "设置用户");
        referrer = ProfileTabTest.signUp(server, "st-ref", "邀请人");
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /**
     * Each call signs in first, then builds a fresh page through its full lifecycle.
     */
    private static SettingActivity openSettings() {
        signInAccount("st-me", me);
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Returns the intent the click started, or null if none was recorded; idling first lets click
     * handlers that post to the main looper run before the check.
     */
    private static Intent click(SettingActivity settings, int id) {
        settings.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(settings).getNextStartedActivity();
    }

    /** The profile tab's 设置 opens the page; logging out asks first, and confirming signs the account out and closes the page. */
    @Test
    public void logoutAfterConfirmSignsOut() throws Exception {
        signInAccount("st-me", me);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab index 4 is the profile tab whose top bar holds the settings entry.
        main.getBinding().bottomNavigation.selectTab(4);
        // Waits until the profile fragment has a view, since selecting the tab creates it.
        View profile = ProfileTabTest.await(() -> main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ProfileFragment && f.getView() != null).map(Fragment::getView).findFirst().orElse(null));
        ((TopActionBar) profile.findViewById(R.id.top_action_bar)).binding.rightText.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), opened.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, opened).setup().get();
        settings.findViewById(R.id.layout_logout).performClick();
        ShadowLooper.idleMainLooper();
        GeneralOptionsCenterDialog ask = null;
        // Keeps the last confirmation dialog found among the page's fragments; none means the
        // logout row didn't ask first.
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            if (f instanceof GeneralOptionsCenterDialog) {
                ask = (GeneralOptionsCenterDialog) f;
            }
        }
        assertNotNull(ask);
        ask.requireView().findViewById(R.id.tv_positive).performClick();
        ShadowLooper.idleMainLooper();
        // An empty access token after confirming is what counts as signed out here.
        assertTrue(TextUtils.isEmpty(AccountSdkFacade.getAccessToken()));
        assertTrue(settings.isFinishing());
    }

    /** Picks a target of the recommend sheet (0 WeChat, 1 WeChat Moments, 2 QQ). */
    private static void recommendTo(SettingActivity settings, int target) {
        settings.findViewById(R.id.layout_recommend).performClick();
        ShadowLooper.idleMainLooper();
        GeneralOptionsBottomDialog sheet = null;
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            // Sheets from earlier picks may still be in the fragment list while being dismissed;
            // skipping removing ones picks the sheet this click opened, so recommendTo can run
            // repeatedly on one page.
            if (f instanceof GeneralOptionsBottomDialog && !f.isRemoving()) {
                sheet = (GeneralOptionsBottomDialog) f;
            }
        }
        ((RecyclerView) sheet.requireView().findViewById(R.id.recyclerview)).getChildAt(target).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Recommending the app: each target of the sheet goes through the share SDK, whose stand-ins say the app is missing. */
    @Test
    public void recommendTargetsAnswerThroughTheShareSdk() {
        SettingActivity settings = openSettings();
        // Targets 0 and 1 both share to WeChat, hence the same message twice; each pick is checked
        // against the latest toast.
        String[] answers = {"WeChat is not installed", "WeChat is not installed", "QQ is not installed"};
        for (int target = 0; target < answers.length; target++) {
            recommendTo(settings, target);
            assertEquals(answers[target], ShadowToast.getTextOfLatestToast());
        }
    }

    /** WeChat installed: the handle answers as the SDK does with a recent WeChat, and keeps the requests sent to it. */
    @Implements(WXAPIFactory.class)
    public static class InstalledWeixin {
        /**
         * Static, so requests from every handle created under this shadow collect in one list that
         * the test reads afterwards.
         */
        static final List<SendMessageToWX.Req> sent = new ArrayList<>();

        @Implementation
        protected static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
            return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
                // Answers by method name; sendReq records the request and returns the list add's
                // true.
                switch (method.getName()) {
                    case "isWXAppInstalled": return true;
                    case "getWXAppSupportAPI": return 0x21020001;
                    case "sendReq": return sent.add((SendMessageToWX.Req) args[0]);
                    default: return false;
                }
            });
        }
    }

    /** With WeChat installed, 微信 and 朋友圈 send the app's page to WeChat with the launcher icon as its thumbnail. */
    @Test
    @Config(shadows = InstalledWeixin.class)
    public void recommendToWeixinSendsThePageToWeixin() {
        SettingActivity settings = openSettings();
        for (int target = 0; target < 2; target++) {
            recommendTo(settings, target);
        }
        // Requests are kept in pick order, so index 0 is the chat share and index 1 the timeline
        // share.
        assertEquals(2, InstalledWeixin.sent.size());
        assertEquals(SendMessageToWX.Req.WXSceneSession, InstalledWeixin.sent.get(0).scene);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, InstalledWeixin.sent.get(1).scene);
        assertNotNull(InstalledWeixin.sent.get(0).message.thumbData);
        assertNotNull(InstalledWeixin.sent.get(1).message.thumbData);
    }

    /**
     * The feedback row opens the feedback web page: the loaded user's id, avatar and nickname go with it to be posted,
     * and with no user loaded yet the page is opened plainly.
     */
    @Test
    public void feedbackOpensTheFeedbackPage() throws Exception {
        signInAccount("st-me", me);
        // Loads the signed-in user's profile so the feedback intent can carry the uid and nickname
        // checked below.
        loadManhattanProfile();
        Intent opened = click(openSettings(), R.id.layout_feedback);
        assertEquals(SettingFeedBackActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(me), opened.getStringExtra("intent_extra_uid"));
        assertEquals("设置用户", opened.getStringExtra("intent_extra_nickname"));
        Robolectric.buildActivity(SettingFeedBackActivity.class, opened).setup();

        // Clearing the loaded user takes the other branch, where the page opens with no user data.
        UserManager.setUser(null);
        opened = click(openSettings(), R.id.layout_feedback);
        SettingFeedBackActivity feedback = Robolectric.buildActivity(SettingFeedBackActivity.class, opened).setup().get();
        // The web view's last loaded URL is what is checked, so this branch must end on a load of
        // the bare product address.
        assertEquals("https://support.qq.com/product/PRODUCT_ID",
                shadowOf((WebView) feedback.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** The invitation code the backend hands out to the holder of token. */
    public static String inviteCode(BackendServer server, String token) throws java.io.IOException {
        // Fetches v1/invite/code with the token as a query parameter and reads data.value from the
        // JSON reply decoded as UTF-8; the stream closes even if parsing throws.
        try (java.io.InputStream in = new java.net.URL(server.baseUrl() + "v1/invite/code?access_token=" + token).openStream()) {
            return com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("data").get("value").getAsString();
        }
    }

    /**
     * The referrer row opens the invitation page; a code no user holds is refused and the page says so; the referrer's
     * code binds the referrer, shown in place of the input.
     */
    @Test
    public void bindingAReferrerShowsIt() throws Exception {
        Intent opened = click(openSettings(), R.id.layout_notice_manager);
        assertEquals(InvitationUserActivity.class.getName(), opened.getComponent().getClassName());
        InvitationUserActivity invitation = Robolectric.buildActivity(InvitationUserActivity.class, opened).setup().get();
        View input = invitation.findViewById(R.id.cl_input_referrer);
        ProfileTabTest.await(() -> input.getVisibility() == View.VISIBLE ? input : null);

        android.widget.EditText code = invitation.findViewById(R.id.et_input_referrer);
        // A code held by no user, so the backend refuses it.
        code.setText("ZZZZ9");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // past the commit button's click debounce, as on a device
        invitation.findViewById(R.id.tv_commit).performClick();
        assertEquals("邀请码无效", ProfileTabTest.await(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertNull(server.store().invitedBy.get(me));

        // The second attempt uses the code the backend issued to the referrer; the clock is
        // advanced again for the debounce.
        code.setText(inviteCode(server, "st-ref"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        invitation.findViewById(R.id.tv_commit).performClick();
        // The store records the binding as the referrer's id in string form, which the wait polls
        // until it appears.
        assertEquals(String.valueOf(referrer), ProfileTabTest.await(() -> server.store().invitedBy.get(me)));
        View shown = invitation.findViewById(R.id.rv_my_referrer);
        // The referrer's name must show in the list, and the input block must be hidden once the
        // binding holds.
        assertNotNull(ProfileTabTest.await(() -> ProfileTabTest.findText(shown, "邀请人")));
        assertEquals(View.GONE, input.getVisibility());
    }
}
