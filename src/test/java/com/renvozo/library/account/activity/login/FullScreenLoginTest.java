package com.renvozo.library.account.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Call;
import com.renvozo.backend.Store;
import com.renvozo.library.account.activity.help.AccountSdkHelpCenterActivity;
import com.renvozo.library.account.activity.verify.AccountSdkVerifyPhoneActivity;
import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.widget.AccountSdkVerifyCode;
import com.renvozo.library.account.R;
import com.renvozo.library.account.open.LoginBuilder;
import com.renvozo.manhattan.AppApplication;
import com.renvozo.testing.AppTestBase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import account.login.LoginRouter;
import app.account.event.AccountSdkFacade;
import app.transfer.config.ServerEnv;
import io.storage.PreferencesUtils;

/** A-j5 … A-j17: the full-screen login pages as LoginRouter opens them, run against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class FullScreenLoginTest extends AppTestBase {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = new BackendServer().start();
        ServerEnv.setBaseUrl(server.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /** The page the app started last, built and shown. */
    private static <T extends Activity> T open(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the user's action, waits for the request it sends, then runs what the answer posts to the main thread. */
    private static Call sends(String path, Runnable action) throws InterruptedException {
        int before = server.received(path).size();
        action.run();
        for (int i = 0; i < 100 && server.received(path).size() == before; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<Call> calls = server.received(path);
        assertTrue(path, calls.size() > before);
        return calls.get(calls.size() - 1);
    }

    /** Taps a view and lets the page run what the tap posted. */
    private static void tap(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ticks the agreement box of the page, if the user has not agreed yet. */
    private static void agree(Activity page) {
        android.view.View box = page.findViewById(R.id.chb_agree_rule);
        if (!box.isSelected()) {
            tap(box);
        }
    }

    @Test
    public void smsLogin() throws Exception {
        LoginRouter.startLoginWithBuilder(RuntimeEnvironment.getApplication(), new LoginBuilder(), true);
        AccountSdkLoginSmsActivity page = open(AccountSdkLoginSmsActivity.class);
        ((EditText) page.findViewById(R.id.et_login_phone)).setText("13800000001");
        agree(page);
        Call send = sends("/common/login_verify_code.json", () -> tap(page.findViewById(R.id.btn_login_get_sms)));
        assertEquals("13800000001", send.param("phone"));

        String code = server.verifyCode("86", "13800000001");
        sends("/oauth/access_token.json", () -> ((EditText) page.findViewById(R.id.et_input_code)).setText(code));
        assertTrue(AccountSdkFacade.isLoggedIn());
    }

    @Test
    public void passwordLoginFromTheSmsPage() throws Exception {
        Store.Account account = new Store.Account();
        account.id = server.store().nextId();
        account.phoneCc = "86";
        account.phone = "13800000002";
        account.password = "secret123";
        server.store().accounts.put(account.id, account);

        LoginRouter.startLoginWithBuilder(RuntimeEnvironment.getApplication(), new LoginBuilder(), true);
        AccountSdkLoginSmsActivity sms = open(AccountSdkLoginSmsActivity.class);
        tap(sms.findViewById(R.id.btn_expand));
        tap(sms.getWindow().getDecorView().findViewWithTag(AccountSdkPlatform.PHONE_PASSWORD));
        AccountSdkLoginPhoneActivity page = open(AccountSdkLoginPhoneActivity.class);
        ((EditText) page.findViewById(R.id.et_login_phone_num)).setText("13800000002");
        ((EditText) page.findViewById(R.id.et_login_phone_password)).setText("secret123");
        Call login = sends("/oauth/access_token.json", () -> tap(page.findViewById(R.id.btn_login)));
        assertEquals("phone", login.param("grant_type"));
        assertTrue(AccountSdkFacade.isLoggedIn());
    }

    @Test
    public void helpCenterOpensFromTheSmsPage() {
        LoginRouter.startLoginWithBuilder(RuntimeEnvironment.getApplication(), new LoginBuilder(), true);
        AccountSdkLoginSmsActivity sms = open(AccountSdkLoginSmsActivity.class);
        tap(sms.findViewById(R.id.top_tv_title));
        open(AccountSdkHelpCenterActivity.class);
    }

    @Test
    public void platformLoginSaysWhenTheAppIsMissing() throws Exception {
        // the mainland plan, as the app config would set it once the app has taken its own
        SharedPreferences config = PreferencesUtils.getPreferences("initConfig");
        for (int i = 0; i < 100 && !config.contains("mainland_login_plan"); i++) {
            Thread.sleep(50);
        }
        config.edit().putInt("mainland_login_plan", 1).commit();
        LoginRouter.startLoginWithBuilder(RuntimeEnvironment.getApplication(), new LoginBuilder(), true);
        AccountSdkPlatformLoginActivity page = open(AccountSdkPlatformLoginActivity.class);
        agree(page);
        tap(page.getWindow().getDecorView().findViewWithTag(AccountSdkPlatform.WECHAT));
        assertEquals(page.getString(R.string.accountsdk_login_wechat_uninstalled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerByPhoneFromThePasswordPage() throws Exception {
        LoginRouter.startLoginWithBuilder(RuntimeEnvironment.getApplication(), new LoginBuilder(), true);
        AccountSdkLoginSmsActivity sms = open(AccountSdkLoginSmsActivity.class);
        tap(sms.findViewById(R.id.btn_expand));
        tap(sms.getWindow().getDecorView().findViewWithTag(AccountSdkPlatform.PHONE_PASSWORD));
        tap(open(AccountSdkLoginPhoneActivity.class).findViewById(R.id.btn_register));
        AccountSdkRegisterPhoneActivity page = open(AccountSdkRegisterPhoneActivity.class);
        ((EditText) page.findViewById(R.id.et_register_phone_num)).setText("13800000003");
        ((EditText) page.findViewById(R.id.et_register_password)).setText("secret123");
        agree(page);
        sends("/common/text_verify_code.json", () -> tap(page.findViewById(R.id.btn_register)));

        AccountSdkVerifyPhoneActivity verify = open(AccountSdkVerifyPhoneActivity.class);
        String code = server.verifyCode("86", "13800000003");
        sends("/oauth/access_token.json", () -> ((AccountSdkVerifyCode) verify.findViewById(R.id.pc_login_verify_code)).getEditText().setText(code));
        assertEquals("secret123", server.store().accountByPhone("86", "13800000003").password);
        assertTrue(AccountSdkFacade.isLoggedIn());
    }
}
