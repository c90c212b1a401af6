package com.renvozo.manhattan.ui.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Store;
import com.renvozo.bradeza.sdk.info.PushChannel;
import com.renvozo.bradeza.sdk.info.PushInfo;
import com.renvozo.manhattan.databinding.ActivityStartupUserAllowLawBinding;
import com.renvozo.manhattan.libcore.intent.IntentHandleActivity;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.ui.home.MainActivity;
import com.renvozo.manhattan.ui.vip.ZitiaoDetailActivity;
import com.renvozo.manhattan.utils.thirdparty.push.AppPushReceiver;
import com.renvozo.testing.AppTestBase;
import app.push.core.PushCoreHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Manhattan's start path: the launcher (splash), the law gate, the permission request, the push/scheme trampoline
 * and the push receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest extends AppTestBase {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = appBackend();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /** A story another user published, with one line; returns its id. */
    private static long storyWithLine(String body) {
        Store store = server.store();
        synchronized (store) {
            long id = store.nextId();
            JsonObject s = new JsonObject();
            s.addProperty("id", id);
            s.addProperty("name", "路上");
            JsonArray messages = new JsonArray();
            JsonObject line = new JsonObject();
            line.addProperty("body", body);
            messages.add(line);
            s.add("messages", messages);
            s.addProperty("createUid", store.nextId());
            s.addProperty("createTime", System.currentTimeMillis());
            s.addProperty("status", 1);
            store.conversations.put(id, s);
            return id;
        }
    }

    /** Past the trampoline: the splash, then the main screen, whose launcher helper opens the story; waits for its line. */
    private static void storyOpensPastTheSplash(Activity trampoline, String line) throws Exception {
        grantPermissions();
        SPUtils.getInstance().put("sp_user_law_allowed", true, true);
        Activity splash = Robolectric.buildActivity(StartupActivity.class, shadowOf(trampoline).getNextStartedActivity()).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        Intent story = shadowOf(main).getNextStartedActivity();
        assertEquals(ZitiaoDetailActivity.class.getName(), story.getComponent().getClassName());
        RecyclerView rows = Robolectric.buildActivity(ZitiaoDetailActivity.class, story).setup().get().findViewById(R.id.recyclerview);
        waitUntil(() -> {
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 1920);
            ArrayList<View> shown = new ArrayList<>();
            rows.findViewsWithText(shown, line, View.FIND_VIEWS_WITH_TEXT);
            return !shown.isEmpty();
        });
    }

    private static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // the home screen's entry: under manhattan's application class only manhattan's launcher resolves
        Intent entries = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        assertEquals(1, app.getPackageManager().queryIntentActivities(entries, 0).size());
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(StartupActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(StartupActivity.class, launcher).setup().get();
    }

    private static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** After agreeing once, a later start skips the law page and opens the main screen after 3 s. */
    @Test
    public void laterStartOpensMainAfterTheSplash() throws Exception {
        grantPermissions();
        SPUtils.getInstance().put("sp_user_law_allowed", true, true);
        Activity splash = launch();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // the permission check answers from a background task
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * On a first start the splash opens the law page, which shows both links; its agree button stores the consent
     * the splash checks, and the splash goes on to the main screen.
     */
    @Test
    public void agreeingStoresTheConsent() throws Exception {
        grantPermissions();
        // utilcode keeps its preference store past each test's application: start as a first start does
        SPUtils.getInstance().put("sp_user_law_allowed", false, true);
        Activity splash = launch();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        ShadowActivity.IntentForResult law = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(StartupUserAllowLawActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        StartupUserAllowLawActivity page = Robolectric.buildActivity(StartupUserAllowLawActivity.class, law.intent).setup().get();
        ActivityStartupUserAllowLawBinding binding = page.getBinding();
        String text = binding.tvDes.getText().toString();
        assertTrue(text.contains(page.getString(com.renvozo.manhattan.R.string.law_pager_user_agreement)));
        assertTrue(text.contains(page.getString(com.renvozo.manhattan.R.string.law_pager_user_information_protection_policy)));
        assertFalse(SPUtils.getInstance().getBoolean("sp_user_law_allowed", false));
        binding.tvAgreeEnter.performClick();
        assertTrue(SPUtils.getInstance().getBoolean("sp_user_law_allowed", false));
        assertTrue(page.isFinishing());
        shadowOf(splash).receiveResult(law.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** A push tap keeps the push for the launcher and starts the launcher (StartupActivity) in a new task. */
    @Test
    public void pushTapKeepsThePushAndStartsTheLauncher() {
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), IntentHandleActivity.class)
                .putExtra("push_info", "{\"url\":\"manhattan://detail?id=7\"}")
                .putExtra("push_channel", "\"XIAO_MI\"");
        IntentHandleActivity trampoline = Robolectric.buildActivity(IntentHandleActivity.class, tap).setup().get();

        Intent next = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(StartupActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(trampoline.isFinishing());
        SPUtils push = SPUtils.getInstance("_push");
        assertTrue(push.getBoolean("is_exist_msg"));
        assertTrue(push.getBoolean("is_push"));
        assertEquals("{\"url\":\"manhattan://detail?id=7\"}", push.getString("push_info"));
    }

    /** A scheme link is kept as a push with the link for its url, marked as no push; a VIEW with no link starts nothing. */
    @Test
    public void schemeLinkIsKeptAsALinkAndAnEmptyViewStartsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        Intent empty = new Intent(Intent.ACTION_VIEW).setClass(app, IntentHandleActivity.class);
        IntentHandleActivity nothing = Robolectric.buildActivity(IntentHandleActivity.class, empty).setup().get();
        assertNull(shadowOf(nothing).getNextStartedActivity());

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("manhattan://detail?id=9"));
        boolean listed = false;
        for (ResolveInfo found : app.getPackageManager().queryIntentActivities(new Intent(link).setPackage(app.getPackageName()), 0)) {
            listed |= IntentHandleActivity.class.getName().equals(found.activityInfo.name);
        }
        assertTrue(listed);
        IntentHandleActivity trampoline = Robolectric.buildActivity(IntentHandleActivity.class, link.setClass(app, IntentHandleActivity.class)).setup().get();
        assertEquals(StartupActivity.class.getName(), shadowOf(trampoline).getNextStartedActivity().getComponent().getClassName());
        SPUtils push = SPUtils.getInstance("_push");
        assertFalse(push.getBoolean("is_push", true));
        assertTrue(push.getString("push_info").contains("manhattan://detail?id=9"));
    }

    /**
     * Both programs' receivers take the push SDK's app action (groupdating's first); manhattan's shows a push
     * as a notification whose tap opens manhattan's trampoline (an IM offline push under its sender's nickname),
     * and its click callback opens the trampoline at once.
     */
    @Test
    public void pushIsShownAndItsTapOpensTheTrampoline() {
        Application app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> found = app.getPackageManager().queryBroadcastReceivers(
                new Intent("com.renvozo.bradeza.action.1000001x").setPackage(app.getPackageName()), 0);
        assertEquals(2, found.size());
        assertEquals(com.renvozo.groupdating.utils.thirdparty.push.AppPushReceiver.class.getName(), found.get(0).activityInfo.name);
        assertEquals(AppPushReceiver.class.getName(), found.get(1).activityInfo.name);

        AppPushReceiver receiver = new AppPushReceiver();
        PushInfo info = new PushInfo();
        info.title = "New comment";
        info.desc = "Someone replied";
        info.url = "manhattan://detail?id=3";
        receiver.onPush(app, info, PushChannel.XIAO_MI);
        receiver.onPush(app, info, PushChannel.XIAO_MI);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(2, shown.size());
        assertEquals("New comment", shadowOf(shown.get(0)).getContentTitle().toString());
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(IntentHandleActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getStringExtra("push_info").contains("manhattan://detail?id=3"));
        android.os.Bundle offline = new android.os.Bundle();
        offline.putString("entity", "{\"sender\":\"42\",\"nickname\":\"Ann\"}");
        receiver.onPush(app, (Object) offline, PushChannel.OPPO);
        assertEquals("Ann", shadowOf(shadowOf(nm).getAllNotifications().get(2)).getContentTitle().toString());

        receiver.onClickedPush(app, info, PushChannel.XIAO_MI);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(IntentHandleActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** The push SDK takes manhattan's own receiver, whose tap opens the story past the splash on the main screen, with its lines. */
    @Test
    public void pushTapThroughTheSdkOpensItsStoryPastTheSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushCoreHelper.pushReceiver = null; // a new process: the SDK looks up its receiver anew
        PushCoreHelper.sendToReceiver(app, new Intent());
        assertTrue(PushCoreHelper.pushReceiver instanceof AppPushReceiver);
        PushInfo info = new PushInfo();
        info.url = "manhattan://conversation?id=" + storyWithLine("到家了吗");
        ((AppPushReceiver) PushCoreHelper.pushReceiver).onClickedPush(app, info, PushChannel.XIAO_MI);
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(IntentHandleActivity.class.getName(), tap.getComponent().getClassName());
        storyOpensPastTheSplash(Robolectric.buildActivity(IntentHandleActivity.class, tap).setup().get(), "到家了吗");
    }

    /** A tapped chat push from a sender whose nickname holds an ampersand opens the chat link with the whole nickname. */
    @Test
    public void chatPushTapKeepsTheSendersWholeNickname() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle oppo = new Bundle();
        oppo.putString("entity", "{\"sender\":\"42\",\"nickname\":\"Tom & Jerry\"}");
        new AppPushReceiver().onClickedPush(app, (Object) oppo, PushChannel.OPPO);
        Intent tap = shadowOf(app).getNextStartedActivity();
        Uri link = Uri.parse(GsonUtils.fromJson(tap.getStringExtra("push_info"), PushInfo.class).url);
        assertEquals("42", link.getQueryParameter("sender"));
        assertEquals("Tom & Jerry", link.getQueryParameter("nickname"));
    }

    /**
     * While manhattan runs, a story link reaches manhattan's own trampoline alone (groupdating's, in the one
     * manifest, takes the scheme too), which keeps it and opens the story past the splash, with its lines.
     */
    @Test
    public void storyLinkReachesManhattansTrampolineAndOpensTheStory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("manhattan://conversation?id=" + storyWithLine("路上小心")))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(new Intent(link).setPackage(app.getPackageName()), 0);
        assertEquals(1, found.size());
        assertEquals(IntentHandleActivity.class.getName(), found.get(0).activityInfo.name);
        storyOpensPastTheSplash(Robolectric.buildActivity(IntentHandleActivity.class, link.setClass(app, IntentHandleActivity.class)).setup().get(), "路上小心");
    }
}
