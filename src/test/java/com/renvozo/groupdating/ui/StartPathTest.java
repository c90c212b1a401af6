package com.renvozo.groupdating.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.renvozo.backend.BackendServer;
import com.renvozo.groupdating.ManhattanApp;
import com.renvozo.groupdating.R;
import com.renvozo.groupdating.libcore.intent.IntentHandleActivity;
import com.renvozo.groupdating.databinding.ActivityFillUserInfoBinding;
import com.renvozo.groupdating.databinding.DialogDevOpsBinding;
import com.renvozo.groupdating.model.database.MRoomDatabase;
import com.renvozo.groupdating.ui.geo.GeoActivity;
import com.renvozo.groupdating.ui.home.MainActivity;
import com.renvozo.groupdating.ui.login.LoginActivity;
import com.renvozo.groupdating.ui.profile.edit.FillUserInfoActivity;
import com.renvozo.groupdating.ui.splash.SplashActivity;
import com.renvozo.groupdating.ui.splash.UserAllowLawActivity;
import com.renvozo.groupdating.ui.web.WebViewActivity;
import com.renvozo.groupdating.utils.inner.devops.DevOpsDialogFragment;
import com.renvozo.groupdating.widget.dialog.CommonCenterDialog;
import com.renvozo.library.account.activity.login.AccountSdkLoginSmsActivity;
import com.renvozo.testing.AppTestBase;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import account.params.ActivitySubtitle;
import app.account.event.AccountSdkFacade;
import app.channel.ChannelRegistry;
import app.download.permission.PrivacyPolicy;
import app.transfer.config.ServerEnv;

/**
 * The start path from the launcher: the splash and its consent gate, login through the account SDK's
 * SMS page, the new-user form that follows for an unfinished profile and the home screen; the login screen's dev-ops
 * panel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ManhattanApp.class)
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

    /** The permission library asks through its bridge service, which the test binds as a device would. */
    @Before
    public void bindPermissionBridge() {
        bindPermissionBridgeService();
    }

    @Test
    public void withoutConsentTheSplashAsksForItAndAgreeingGoesOnToLogin() {
        SPStaticUtils.put("sp_user_law_allowed", false);
        // the home screen's entry: under groupdating's application class only groupdating's launcher resolves
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        assertEquals(1, pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), 0).size());
        Intent launcher = pm.getLaunchIntentForPackage(pkg);
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        ShadowLooper.idleMainLooper(SplashActivity.splashDelay, TimeUnit.MILLISECONDS);
        ShadowActivity.IntentForResult ask = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(UserAllowLawActivity.class.getName(), ask.intent.getComponent().getClassName());
        assertEquals(100, ask.requestCode);

        UserAllowLawActivity law = Robolectric.buildActivity(UserAllowLawActivity.class, ask.intent).setup().get();
        law.findViewById(R.id.tv_agree_enter).performClick();
        assertTrue(PrivacyPolicy.INSTANCE.isLawAllowed());
        assertEquals(Activity.RESULT_OK, shadowOf(law).getResultCode());
        assertTrue(law.isFinishing());

        shadowOf(splash).receiveResult(ask.intent, Activity.RESULT_OK, null);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** The splash leads to login; its button opens the account SDK's SMS page, whose code logs a new account in. */
    @Test
    public void aNewAccountIsLedFromLoginToTheProfileForm() throws Exception {
        SPStaticUtils.put("sp_user_law_allowed", true);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(splash.get(), LoginActivity.class)).setup().get();
        // the splash finished itself when it opened login: it ends as on a device, with the navigation it had posted
        splash.pause().stop().destroy();
        login.findViewById(R.id.image_view).performClick();
        AccountSdkLoginSmsActivity page = Robolectric.buildActivity(AccountSdkLoginSmsActivity.class,
                next(login, AccountSdkLoginSmsActivity.class)).setup().get();
        ((EditText) page.findViewById(com.renvozo.library.account.R.id.et_login_phone)).setText("13800006161");
        View agree = page.findViewById(com.renvozo.library.account.R.id.chb_agree_rule);
        if (!agree.isSelected()) {
            agree.performClick();
        }
        page.findViewById(com.renvozo.library.account.R.id.btn_login_get_sms).performClick();
        waitUntil(() -> server.verifyCode("86", "13800006161") != null
                && page.findViewById(com.renvozo.library.account.R.id.et_input_code) != null);
        ((EditText) page.findViewById(com.renvozo.library.account.R.id.et_input_code)).setText(server.verifyCode("86", "13800006161"));
        next(login, FillUserInfoActivity.class);
        assertTrue(AccountSdkFacade.isLoggedIn());
        assertTrue(login.isFinishing());
        // the SDK's register event comes from a background thread and may land late: let it land in this test
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aNewUserWhoFillsTheFormIsStillSignedInAtTheNextStart() throws Exception {
        FillUserInfoActivity fill = newUserForm("start-token-3", "小新");
        ((ActivityFillUserInfoBinding) fill.getBinding()).ivMale.performClick();
        pickBeijingAndSubmit(fill);
        for (Fragment f : fill.getSupportFragmentManager().getFragments()) {
            ((CommonCenterDialog) f).getBinding().confirmText.performClick();
        }
        Robolectric.buildActivity(MainActivity.class, next(fill, MainActivity.class)).setup();
        waitUntil(() -> {
            try (Cursor c = MRoomDatabase.Companion.getDatabase().getOpenHelper().getReadableDatabase().query("SELECT perfectStatus FROM user_table")) {
                return c.moveToFirst() && c.getInt(0) == 1;
            }
        });

        // the next start
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent home = next(splash, MainActivity.class, LoginActivity.class);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(AccountSdkFacade.isLoggedIn());
    }

    /** Waits for the activity to start one of the screens (the permission library's own request screen may come first). */
    private static Intent next(Activity from, Class<?>... screens) throws Exception {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                for (Class<?> screen : screens) {
                    if (screen.getName().equals(next.getComponent().getClassName())) {
                        found[0] = next;
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    /** The profile form login opens for a new user signed in with token, its nickname filled in with name. */
    private static FillUserInfoActivity newUserForm(String token, String name) throws Exception {
        SPStaticUtils.put("sp_user_law_allowed", true);
        signIn(token, name);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EventBus.getDefault().post(new ActivitySubtitle(login, "", "", ""));
        FillUserInfoActivity fill = Robolectric.buildActivity(FillUserInfoActivity.class, next(login, FillUserInfoActivity.class)).setup().get();
        ((ActivityFillUserInfoBinding) fill.getBinding()).etNickname.setText(name);
        return fill;
    }

    /** Picks 北京市 on the form's place screen and sends the form. */
    private static void pickBeijingAndSubmit(FillUserInfoActivity fill) throws Exception {
        ActivityFillUserInfoBinding form = (ActivityFillUserInfoBinding) fill.getBinding();
        form.tvLocation.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(fill).getNextStartedActivityForResult();
        GeoActivity geo = Robolectric.buildActivity(GeoActivity.class, pick.intent).setup().get();
        ProfilePlacesTest.row(geo.getWindow().getDecorView(), "北京市").performClick();
        shadowOf(fill).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(geo).getResultIntent());
        form.tvSubmit.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theFormIsNotSentBeforeAGenderIsChosen() throws Exception {
        FillUserInfoActivity fill = newUserForm("start-token-5", "小安");
        pickBeijingAndSubmit(fill);
        // no "gender can't be changed" confirmation, so nothing can be saved with gender 0
        assertTrue(fill.getSupportFragmentManager().getFragments().isEmpty());
        assertEquals("请先完成资料～", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHomeScreenOpensForASignedInUser() {
        SPStaticUtils.put("sp_user_law_allowed", true);
        signIn("start-token-2", "小周");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(main.findViewById(R.id.iv_user_avatar).isShown());
    }

    /** A link opened while the program is closed waits through the start and opens on the home screen. */
    @Test
    public void aLinkOpenedWhileClosedOpensAfterTheStart() throws Exception {
        SPStaticUtils.put("sp_user_law_allowed", true);
        long uid = signIn("start-token-4", "小灰");
        JsonObject profile = new JsonObject();
        profile.addProperty("uid", uid);
        profile.addProperty("nickname", "小灰");
        profile.addProperty("gender", 1);
        // a user who filled in the profile form on an earlier start, when home stored the user
        profile.addProperty("perfectStatus", 1);
        synchronized (server.store()) {
            server.store().profiles.put(uid, profile);
        }
        ActivityController<MainActivity> before = Robolectric.buildActivity(MainActivity.class).setup();
        // the splash reads this user's row, which home stores anew (an earlier test's user may still be in the table)
        waitUntil(() -> {
            try (Cursor c = MRoomDatabase.Companion.getDatabase().getOpenHelper().getReadableDatabase().query("SELECT perfectStatus FROM user_table WHERE uid = " + uid)) {
                return c.moveToFirst() && c.getInt(0) == 1;
            }
        });
        before.pause().stop().destroy();

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("manhattan://simpleview?url=https%3A%2F%2Fh5.brand.example%2Fa"));
        IntentHandleActivity trampoline = Robolectric.buildActivity(IntentHandleActivity.class, link).setup().get();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, shadowOf(trampoline).getNextStartedActivity()).setup().get();
        Robolectric.buildActivity(MainActivity.class, next(splash, MainActivity.class)).setup();
        assertEquals("https://h5.brand.example/a", next(splash, WebViewActivity.class).getStringExtra("intent_url"));
    }

    /** On a setup build, a shake on the login screen opens the dev-ops panel, whose switches store the environments and log flags. */
    @Test
    public void aShakeOnLoginOpensTheDevOpsPanelWhoseSwitchesAreStored() throws Exception {
        // the channel payload a setup build's package carries (this run's package carries none)
        ChannelRegistry.channelBase = null;
        ChannelRegistry.channelMap = new HashMap<>(Collections.singletonMap("channel", "setup_test"));
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        SPStaticUtils.put("sp_user_law_allowed", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(splash, LoginActivity.class)).setup().get();
        for (float x : new float[]{0, 150}) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(200));
            Thread.sleep(200);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{x, 0, 0}).build());
        }
        ShadowLooper.idleMainLooper();
        DevOpsDialogFragment panel = (DevOpsDialogFragment) login.getSupportFragmentManager().findFragmentByTag("");
        DialogDevOpsBinding switches = panel.binding;

        switches.rbEnvPreHttps.performClick();
        assertEquals("server_env_param_pre_https", ServerEnv.INSTANCE.getServerEnv());
        assertEquals("server_env_param_pre_https", panel.serverEnvTag);
        assertFalse(ServerEnv.INSTANCE.isReleaseEnv());
        switches.rbEnvRelease.performClick();
        assertTrue(ServerEnv.INSTANCE.isReleaseEnv());
        switches.rbEnvH5Test.performClick();
        assertEquals("server_env_h5_param_test", SPUtils.getInstance().getString("server_env_h5_type_key"));
        switches.cbOkhttpLog.performClick();
        assertFalse(SPUtils.getInstance().getBoolean("log_enable_okhttp_trace", true));
    }

    /** The channel is read once per process: the next test reads its own package's again. */
    @After
    public void forgetTheChannel() {
        ChannelRegistry.channelBase = null;
        ChannelRegistry.channelMap = null;
    }

    private static long signIn(String token, String name) {
        long id = signUp(server, token, name);
        signInAccount(token, id);
        return id;
    }

}
