/*
 * Runs the account pages for full-screen login, registration and the help centre end to end
 * against a local BackendServer, entering through LoginRouter. The server starts once for the
 * class and its base URL goes to ServerEnv, so the pages' requests reach it. Tests seed accounts
 * in its store and read back the verification codes it generated. Each page is taken from the last
 * intent the application started, built with Robolectric, and driven by taps and typed text. sends
 * waits for a request on a path and for the main thread to run what its answer posts, and the
 * static tap throttles are reset before every test.
 */
package com.renvozo.library.account.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Call;
import com.renvozo.backend.Store;
import com.renvozo.library.account.activity.AccountSdkExtra;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.activity.AccountSdkInputPhoneActivity;
import com.renvozo.library.account.activity.AccountSdkLoginMethodActivity;
import com.renvozo.library.account.activity.AccountSdkQueryResultActivity;
import com.renvozo.library.account.activity.AccountSdkWebViewActivity;
import com.renvozo.library.account.activity.help.AccountSdkHelpCenterActivity;
import com.renvozo.library.account.activity.help.AccountSdkLogoffResultActivity;
import com.renvozo.library.account.activity.verify.AccountSdkVerifyEmailActivity;
import com.renvozo.library.account.activity.verify.AccountSdkVerifyPhoneActivity;
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean;
import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.fragment.AccountSdkBaseFragment;
import com.renvozo.library.account.widget.AccountSdkVerifyCode;
import com.renvozo.library.account.R;
import com.renvozo.library.account.open.LoginBuilder;
import com.renvozo.library.account.open.UI;
import com.renvozo.library.account.util.login.LoginSession;
import com.renvozo.manhattan.AppApplication;
import com.renvozo.testing.AppTestBase;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import account.login.LoginRouter;
import account.login.SsoLoginUtil;
import androidx.recyclerview.widget.RecyclerView;
import sdk.account.lib.core.config.LoginConfig;
import app.account.event.AccountSdkFacade;
import app.account.flow.UserHistory;
import app.transfer.config.ServerEnv;
import io.storage.PreferencesUtils;

/** The full-screen login pages as LoginRouter opens them, run against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class FullScreenLoginTest extends AppTestBase {
    /**
     * Static because both the test methods and the WithSiblingApps application, which seeds it
     * from onCreate, use it.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        // Started once for the class; from the next line on, the pages send their requests to this
        // address.
        server = new BackendServer().start();
        ServerEnv.setBaseUrl(server.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /**
     * The tap throttles are process-wide: the pages' reads the clock Robolectric restarts for each test, the platform
     * icons' the wall clock, which a test that tapped an icon last leaves within its half second.
     */
    @Before
    public void resetTapThrottle() {
        // Zeroed so that the first tap of this test is not dropped as a repeat of the previous
        // test's tap.
        BaseAccountSdkActivity.lastClickTime = 0;
        AccountSdkBaseFragment.lastClickTime = 0;
    }

    /** The page the app started last, built and shown. */
    private static <T extends Activity> T open(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T page = Robolectric.buildActivity(type, intent).setup().get();
        // Idling runs what the page posted while being created and resumed, before the test reads
        // or taps it.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** Runs the user's action, waits for the request it sends, then runs what the answer posts to the main thread. */
    private static Call sends(String path, Runnable action) throws InterruptedException {
        // Counting the earlier calls first lets the wait tell a new request from older ones on the
        // same path.
        int before = server.received(path).size();
        action.run();
        // Polls up to 100 times at 50 ms, about 5 s; the request leaves off the main thread, while
        // anything posted back to the main looper runs only when it is idled here.
        for (int i = 0; i < 100 && server.received(path).size() == before; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the request arrives, ten more idles over about half a second give the answer time
        // to come back and its main-thread work time to run.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<Call> calls = server.received(path);
        // Fails, with the path as the message, when no new call arrived within the wait.
        assertTrue(path, calls.size() > before);
        // The newest call on the path is returned, the one this action sent.
        return calls.get(calls.size() - 1);
    }

    /** Taps a view and lets the page run what the tap posted. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into a field of the page. */
    private static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** An account the backend knows. */
    private static Store.Account account(String phone, String email, String password) {
        Store.Account account = new Store.Account();
        // The store hands out the id, and the account is kept under that id so lookups by phone or
        // e-mail find it.
        account.id = server.store().nextId();
        // Country code 86 is set only for phone accounts; an e-mail-only account keeps it null.
        account.phoneCc = phone == null ? null : "86";
        account.phone = phone;
        account.email = email;
        account.password = password;
        server.store().accounts.put(account.id, account);
        return account;
    }

    /** The phone + password page, opened from the other-ways row of the SMS page LoginRouter opens. */
    private static AccountSdkLoginPhoneActivity passwordPage() {
        // The password page is reached through the SMS page: expanding its other-ways row shows
        // the icon tagged PHONE_PASSWORD, and tapping that icon starts the password page.
        LoginRouter.startLoginWithBuilder(RuntimeEnvironment.getApplication(), new LoginBuilder(), true);
        AccountSdkLoginSmsActivity sms = open(AccountSdkLoginSmsActivity.class);
        tap(sms.findViewById(R.id.btn_expand));
        tap(sms.getWindow().getDecorView().findViewWithTag(AccountSdkPlatform.PHONE_PASSWORD));
        return open(AccountSdkLoginPhoneActivity.class);
    }

    /** Ticks the agreement box of the page, if the user has not agreed yet. */
    private static void agree(Activity page) {
        View box = page.findViewById(R.id.chb_agree_rule);
        // The box is tapped only when it is not selected, so a page that opens with it already
        // selected is left as it is.
        if (!box.isSelected()) {
            tap(box);
        }
    }

    /** Signs in on the SMS page LoginRouter opens: phone, agreement, code request, then the code the backend sent. */
    private static Call smsLogin(String phone) throws InterruptedException {
        LoginRouter.startLoginWithBuilder(RuntimeEnvironment.getApplication(), new LoginBuilder(), true);
        AccountSdkLoginSmsActivity page = open(AccountSdkLoginSmsActivity.class);
        type(page, R.id.et_login_phone, phone);
        agree(page);
        // The code request must carry the typed number and the 86 country code.
        Call send = sends("/common/login_verify_code.json", () -> tap(page.findViewById(R.id.btn_login_get_sms)));
        assertEquals(phone, send.param("phone"));
        assertEquals("86", send.param("phone_cc"));

        // The backend generated and stored a code for this number, and reading it back takes the
        // place of receiving the SMS.
        String code = server.verifyCode("86", phone);
        // No button is tapped: typing the code alone makes the page send the token request, which
        // this wait returns.
        return sends("/oauth/access_token.json", () -> type(page, R.id.et_input_code, code));
    }

    @Test
    public void smsLogin() throws Exception {
        // grant_type names the SMS-code login the page used.
        assertEquals("phone_login_by_login_verify_code", smsLogin("13800000001").param("grant_type"));
        assertTrue(AccountSdkFacade.isLoggedIn());
    }

    @Test
    public void smsLoginRefusesATenDigitNumber() {
        LoginRouter.startLoginWithBuilder(RuntimeEnvironment.getApplication(), new LoginBuilder(), true);
        AccountSdkLoginSmsActivity page = open(AccountSdkLoginSmsActivity.class);
        // Ten digits, one fewer than the numbers used elsewhere; the page must show the phone
        // error toast, and the unchanged call count proves that no code request left.
        type(page, R.id.et_login_phone, "1380000000");
        agree(page);
        int before = server.received("/common/login_verify_code.json").size();
        tap(page.findViewById(R.id.btn_login_get_sms));
        assertEquals(page.getString(R.string.accountsdk_login_phone_error), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.received("/common/login_verify_code.json").size());
    }

    @Test
    public void recentLoginSignsInAgainWithTheDevicePassword() throws Exception {
        // A login and a logout leave a recent user, and with silent login switched on the router
        // opens the recent-login page.
        smsLogin("13800000004");
        AccountSdkFacade.logout();
        LoginConfig.setSilentLogin(true);
        LoginRouter.startLoginWithBuilder(RuntimeEnvironment.getApplication(), new LoginBuilder(), true);
        AccountSdkLoginRecentActivity page = open(AccountSdkLoginRecentActivity.class);
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Tapping the first row logs in again with grant_type device_login_pwd, without a new
        // code.
        Call login = sends("/oauth/access_token.json", () -> tap(list.getChildAt(0)));
        assertEquals("device_login_pwd", login.param("grant_type"));
        assertTrue(AccountSdkFacade.isLoggedIn());
    }

    @Test
    public void emailLoginForTheLastEmailUser() throws Exception {
        // An e-mail-only account with a password; the history entry below makes the router open
        // the e-mail page.
        Store.Account account = account(null, "reader@example.com", "secret123");

        // the login history as an earlier e-mail login left it
        AccountSdkLoginSuccessBean.UserBean user = new AccountSdkLoginSuccessBean.UserBean();
        user.setId(account.id);
        user.setEmail(account.email);
        // With this user last in the history, the router is expected to open the e-mail page.
        UserHistory.addUserToHistory(user, "", null);

        LoginRouter.startLoginWithBuilder(RuntimeEnvironment.getApplication(), new LoginBuilder(), true);
        AccountSdkLoginEmailActivity page = open(AccountSdkLoginEmailActivity.class);
        type(page, R.id.et_login_email, "reader@example.com");
        type(page, R.id.et_login_email_password, "secret123");
        Call login = sends("/oauth/access_token.json", () -> tap(page.findViewById(R.id.btn_login_email)));
        assertEquals("email", login.param("grant_type"));
        assertTrue(AccountSdkFacade.isLoggedIn());
    }

    @Test
    public void passwordLoginFromTheSmsPage() throws Exception {
        // The account holds secret123, the same password typed below, so the phone grant succeeds.
        account("13800000002", null, "secret123");
        AccountSdkLoginPhoneActivity page = passwordPage();
        type(page, R.id.et_login_phone_num, "13800000002");
        type(page, R.id.et_login_phone_password, "secret123");
        Call login = sends("/oauth/access_token.json", () -> tap(page.findViewById(R.id.btn_login)));
        assertEquals("phone", login.param("grant_type"));
        assertTrue(AccountSdkFacade.isLoggedIn());
    }

    /** A password login of an account made by SMS code asks what to do: cancel only closes, set password opens that page. */
    @Test
    public void passwordLoginWithoutAPasswordOffersToSetOne() throws Exception {
        // The account has a phone but no password, so the login attempt is answered with a prompt
        // dialog instead of a login.
        account("13800000008", null, null);
        AccountSdkLoginPhoneActivity page = passwordPage();
        type(page, R.id.et_login_phone_num, "13800000008");
        type(page, R.id.et_login_phone_password, "secret123");
        sends("/oauth/access_token.json", () -> tap(page.findViewById(R.id.btn_login)));
        // Cancel only closes the prompt, so no activity is started.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        assertNull(shadowOf(page).getNextStartedActivity());

        // The login is sent again because cancel closed the prompt; this time the other button is
        // taken.
        sends("/oauth/access_token.json", () -> tap(page.findViewById(R.id.btn_login)));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_other));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        // The started page gets its URL in an AccountSdkExtra stored under that class's simple
        // name, and the URL must ask for set_password.
        String url = next.<AccountSdkExtra>getParcelableExtra(AccountSdkExtra.class.getSimpleName()).url;
        assertTrue(url, url.contains("action=set_password"));
    }

    @Test
    public void helpCentreQueriesTheLoginMethodsOfAnAccount() throws Exception {
        smsLogin("13800000005");
        // The uid the help centre asks for is the id the backend gave this phone account during
        // the SMS login.
        String uid = String.valueOf(server.store().accountByPhone("86", "13800000005").id);
        AccountSdkFacade.logout();

        LoginRouter.startLoginWithBuilder(RuntimeEnvironment.getApplication(), new LoginBuilder(), true);
        // On the SMS page, the title view leads to the help centre.
        tap(open(AccountSdkLoginSmsActivity.class).findViewById(R.id.top_tv_title));
        AccountSdkHelpCenterActivity help = open(AccountSdkHelpCenterActivity.class);
        ArrayList<View> tools = new ArrayList<>();
        // The tool is found by its shown string, which comes from a resource so the lookup follows
        // the app's text.
        help.getWindow().getDecorView().findViewsWithText(tools, help.getString(R.string.accountsdk_query_login_method),
                View.FIND_VIEWS_WITH_TEXT);
        tap(tools.get(0));
        AccountSdkLoginMethodActivity query = open(AccountSdkLoginMethodActivity.class);
        type(query, R.id.et_query_id, uid);
        tap(query.findViewById(R.id.btn_query));
        AccountSdkInputPhoneActivity input = open(AccountSdkInputPhoneActivity.class);
        type(input, R.id.et_login_phone_num, "13800000005");
        // Submitting the number asks the backend for a text code, and only then does the verify
        // page open.
        sends("/common/text_verify_code.json", () -> tap(input.findViewById(R.id.btn_submit)));

        AccountSdkVerifyPhoneActivity verify = open(AccountSdkVerifyPhoneActivity.class);
        String code = server.verifyCode("86", "13800000005");
        // Typing the code sends the login-method query, which must carry the uid typed on the
        // query page.
        Call call = sends("/account/login_method_list.json",
                () -> ((AccountSdkVerifyCode) verify.findViewById(R.id.pc_login_verify_code)).getEditText().setText(code));
        assertEquals(uid, call.param("uid"));
        open(AccountSdkQueryResultActivity.class);
    }

    @Test
    public void helpCentreAnswersThatALoggedOffAccountIsLoggedOff() throws Exception {
        // The account is marked logged off in the store, so the query below must report it as
        // logged off.
        account("13800000007", null, "secret123").loggedOff = true;
        LoginRouter.startLoginWithBuilder(RuntimeEnvironment.getApplication(), new LoginBuilder(), true);
        tap(open(AccountSdkLoginSmsActivity.class).findViewById(R.id.top_tv_title));
        AccountSdkHelpCenterActivity help = open(AccountSdkHelpCenterActivity.class);
        ArrayList<View> tools = new ArrayList<>();
        help.getWindow().getDecorView().findViewsWithText(tools, help.getString(R.string.account_sdk_query_logout_results),
                View.FIND_VIEWS_WITH_TEXT);
        // The parent of the matching label is tapped, not the label itself.
        tap((View) tools.get(0).getParent());
        AccountSdkLogoffResultActivity query = open(AccountSdkLogoffResultActivity.class);
        type(query, R.id.et_phone_number, "13800000007");
        sends("/common/text_verify_code.json", () -> tap(query.findViewById(R.id.btn_query)));

        AccountSdkVerifyPhoneActivity verify = open(AccountSdkVerifyPhoneActivity.class);
        String code = server.verifyCode("86", "13800000007");
        sends("/log_off/result.json",
                () -> ((AccountSdkVerifyCode) verify.findViewById(R.id.pc_login_verify_code)).getEditText().setText(code));
        // The result page must show the logged-off message from the backend's answer.
        assertEquals("账号已注销", ((TextView) open(AccountSdkQueryResultActivity.class).findViewById(R.id.tv_msg)).getText().toString());
    }

    @Test
    public void platformLoginSaysWhenTheAppIsMissing() throws Exception {
        // the mainland plan, as the app config would set it once the app has taken its own
        SharedPreferences config = PreferencesUtils.getPreferences("initConfig");
        // Waits up to about 5 s for the app to write its own mainland_login_plan first, so that
        // write cannot later replace the test's value.
        for (int i = 0; i < 100 && !config.contains("mainland_login_plan"); i++) {
            Thread.sleep(50);
        }
        // commit() writes at once, before the router reads the plan.
        config.edit().putInt("mainland_login_plan", 1).commit();
        LoginRouter.startLoginWithBuilder(RuntimeEnvironment.getApplication(), new LoginBuilder(), true);
        // With plan 1, the router opens the platform login page.
        AccountSdkPlatformLoginActivity page = open(AccountSdkPlatformLoginActivity.class);
        agree(page);
        // No app for the WECHAT platform is installed in this test, so tapping its icon shows the
        // uninstalled toast.
        tap(page.getWindow().getDecorView().findViewWithTag(AccountSdkPlatform.WECHAT));
        assertEquals(page.getString(R.string.accountsdk_login_wechat_uninstalled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerByPhoneFromThePasswordPage() throws Exception {
        // The register button of the password page opens phone registration.
        tap(passwordPage().findViewById(R.id.btn_register));
        AccountSdkRegisterPhoneActivity page = open(AccountSdkRegisterPhoneActivity.class);
        type(page, R.id.et_register_phone_num, "13800000003");
        type(page, R.id.et_register_password, "secret123");
        agree(page);
        // Registering sends a text code request, and the verify page opens after it.
        sends("/common/text_verify_code.json", () -> tap(page.findViewById(R.id.btn_register)));

        AccountSdkVerifyPhoneActivity verify = open(AccountSdkVerifyPhoneActivity.class);
        String code = server.verifyCode("86", "13800000003");
        sends("/oauth/access_token.json", () -> ((AccountSdkVerifyCode) verify.findViewById(R.id.pc_login_verify_code)).getEditText().setText(code));
        // Once the code is verified, the new account holds the password typed on the register
        // page.
        assertEquals("secret123", server.store().accountByPhone("86", "13800000003").password);
        assertTrue(AccountSdkFacade.isLoggedIn());
    }

    @Test
    public void registerByEmailCreatesTheAccountWithTheMailedCode() throws Exception {
        // the e-mail page, as the router opens it after an earlier e-mail login
        AccountSdkLoginSuccessBean.UserBean user = new AccountSdkLoginSuccessBean.UserBean();
        // The old account and its history entry only serve to make the router open the e-mail
        // page.
        user.setId(account(null, "old@example.com", "secret123").id);
        user.setEmail("old@example.com");
        UserHistory.addUserToHistory(user, "", null);
        LoginRouter.startLoginWithBuilder(RuntimeEnvironment.getApplication(), new LoginBuilder(), true);
        tap(open(AccountSdkLoginEmailActivity.class).findViewById(R.id.btn_register));
        AccountSdkRegisterEmailActivity page = open(AccountSdkRegisterEmailActivity.class);
        type(page, R.id.et_register_email, "new@example.com");
        type(page, R.id.et_register_email_password, "secret123");
        agree(page);
        // The first request is the password strength check; the registration itself waits for a
        // recaptcha token.
        sends("/common/is_password_strong.json", () -> tap(page.findViewById(R.id.btn_register_email)));

        // the recaptcha page, served by the backend, hands its token back as its command does
        Intent recaptcha = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(AccountSdkWebViewActivity.class.getName(), recaptcha.getComponent().getClassName());
        String url = recaptcha.<AccountSdkExtra>getParcelableExtra(AccountSdkExtra.class.getSimpleName()).url;
        assertTrue(url, url.startsWith(AccountSdkFacade.getServerUrl() + "/#!/web/google/recaptcha"));
        // The recaptcha page is fetched from the backend directly, and the \A delimiter makes one
        // next() read the whole body.
        java.util.Scanner served = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A");
        // The token is taken from the served page, as the page's own command would hand it back.
        java.util.regex.Matcher token = java.util.regex.Pattern.compile("token: '(\\w+)'").matcher(served.next());
        assertTrue(token.find());
        // Delivering the token as the web page's result resumes the registration, which sends the
        // token request with is_register set to 1.
        Call register = sends("/oauth/access_token.json", () -> shadowOf(page).receiveResult(recaptcha, Activity.RESULT_OK,
                new Intent().putExtra("ResultToken", token.group(1))));
        assertEquals("1", register.param("is_register"));
        // the answer asks for the e-mail code, which the app requests on its own
        List<Call> mailed = server.received("/common/send_email_verify_code.json");
        // The e-mail code request follows the token answer, so it is polled on its own, for up to
        // about 5 s.
        for (int i = 0; i < 100 && mailed.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            mailed = server.received("/common/send_email_verify_code.json");
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("new@example.com", mailed.get(0).param("email"));

        // The verify page was started for result, so it is taken from that queue and not through
        // open().
        Intent verifyIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        AccountSdkVerifyEmailActivity verify = Robolectric.buildActivity(AccountSdkVerifyEmailActivity.class, verifyIntent).setup().get();
        // E-mail codes are stored with a null country code.
        String code = server.verifyCode(null, "new@example.com");
        Call create = sends("/account/create.json",
                () -> ((AccountSdkVerifyCode) verify.findViewById(R.id.pc_login_email_verify_code)).getEditText().setText(code));
        // The create request must carry a register token that starts with rg_.
        assertTrue(create.param("register_token").startsWith("rg_"));
        assertEquals("secret123", server.store().accountByEmail("new@example.com").password);
        assertTrue(AccountSdkFacade.isLoggedIn());
    }

    /**
     * manhattan started (as a new process) on a device with two sibling apps that keep their login in the account
     * manager: one signed in with a live token, one whose token the backend no longer knows.
     */
    public static class WithSiblingApps extends AppApplication {
        /**
         * Static so the test method can compare the logged-in id with the sibling's id after the
         * application has set it.
         */
        static long siblingUid;

        @Override
        public void onCreate() {
            // Runs before super.onCreate(), so the sibling's user and token exist in the backend
            // before the SDK starts and checks them.
            siblingUid = signUp(server, "at_sibling_full", "sibling user");
            // The display name registered for the sibling's client id is the name the recent-login
            // row shows.
            server.store().clientApps.put("com.renvozo.sibling", "Sibling Photos");
            sibling("com.renvozo.sibling", "at_sibling_full");
            sibling("com.renvozo.sibling.old", "at_signed_out");
            // Reset so that the facade is treated as not initialised when super.onCreate() runs.
            AccountSdkFacade.initialized = false;
            super.onCreate();
        }

        private void sibling(String packageName, String token) {
            // Each sibling is made visible by an activity that answers the SSO action and by an
            // account-manager entry whose password holds its token and client id as JSON.
            ComponentName sso = new ComponentName(packageName, packageName + ".SsoActivity");
            shadowOf(getPackageManager()).addActivityIfNotPresent(sso);
            shadowOf(getPackageManager()).addIntentFilterForActivity(sso, new IntentFilter("meitu.action.ACCOUNT_SSO"));
            Account account = new Account("sibling", packageName);
            shadowOf(AccountManager.get(this)).addAccount(account, packageName);
            AccountManager.get(this).setPassword(account, "{\"access_token\":\"" + token + "\",\"client_id\":\"" + packageName + "\"}");
        }
    }

    @Test
    @Config(application = WithSiblingApps.class)
    public void ssoLoginTakesTheSiblingAppsUser() throws Exception {
        try {
            // both siblings' logins are checked; only the live one comes back, and the router offers it
            assertEquals("2", server.awaitRequest("/sso/check_access_token.json", 5000).param("max_num"));
            // After the check answers, the SSO list fills in the background, and the wait gives up
            // after about 5 s.
            for (int i = 0; i < 100 && SsoLoginUtil.selectedList.isEmpty(); i++) {
                Thread.sleep(50);
            }
            LoginRouter.startLoginWithBuilder(RuntimeEnvironment.getApplication(), new LoginBuilder(), true);
            AccountSdkLoginRecentActivity page = open(AccountSdkLoginRecentActivity.class);
            RecyclerView list = page.findViewById(R.id.recycler_view);
            // Only the sibling with the live token is offered; the one whose token the backend no
            // longer knows is dropped.
            assertEquals(1, list.getAdapter().getItemCount());
            // the row names the sibling app by the name its client id was registered under
            ArrayList<View> named = new ArrayList<>();
            list.getChildAt(0).findViewsWithText(named, "Log in with Sibling Photos", View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, named.size());
            // Tapping the row exchanges the sibling's token, and the logged-in id must then be the
            // sibling user's id.
            sends("/sso/access_token.json", () -> tap(list.getChildAt(0)));
            assertEquals(String.valueOf(WithSiblingApps.siblingUid), AccountSdkFacade.getIdEx());
        } finally {
            // The SSO state is static, so it is cleared even when an assertion fails, keeping
            // later tests from seeing the sibling.
            SsoLoginUtil.updateData(null);
            SsoLoginUtil.currentUid = "";
        }
    }

    @Test
    public void platformIconsStartThePlatformsLoginWhichSaysItIsNotAvailable() throws InterruptedException {
        // WeChat and QQ are installed here, so their icons go on to the platforms' own login as Weibo's does
        for (String name : new String[]{"com.tencent.mm", "com.tencent.mobileqq"}) {
            // Installing these two packages makes their icons go on to the platforms' own login
            // instead of showing an uninstalled toast.
            PackageInfo app = new PackageInfo();
            app.packageName = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        }
        LoginRouter.startLoginWithBuilder(RuntimeEnvironment.getApplication(), new LoginBuilder(), true);
        AccountSdkLoginSmsActivity sms = open(AccountSdkLoginSmsActivity.class);
        agree(sms);
        tap(sms.findViewById(R.id.btn_expand));
        View root = sms.getWindow().getDecorView();
        tap(root.findViewWithTag(AccountSdkPlatform.WECHAT));
        assertEquals(sms.getString(com.renvozo.libmtsns.R.string.share_uninstalled_weixin), ShadowToast.getTextOfLatestToast());
        Thread.sleep(600); // the icons take one tap per half second
        tap(root.findViewWithTag(AccountSdkPlatform.QQ));
        assertEquals("QQ is not installed", ShadowToast.getTextOfLatestToast());
        Thread.sleep(600);
        tap(root.findViewWithTag(AccountSdkPlatform.SINA));
        assertEquals("Weibo is not installed", ShadowToast.getTextOfLatestToast());
        // the platforms with no login here (at the row's end) answer through the listener's own message
        RecyclerView row = (RecyclerView) root.findViewWithTag(AccountSdkPlatform.WECHAT).getParent().getParent();
        // The last platforms sit at the end of the row, off screen; scrolling binds their views so
        // that the tag lookups find them.
        row.scrollToPosition(row.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(600);
        tap(root.findViewWithTag(AccountSdkPlatform.FACEBOOK));
        assertEquals("Facebook is not available", ShadowToast.getTextOfLatestToast());
        Thread.sleep(600);
        tap(root.findViewWithTag(AccountSdkPlatform.GOOGLE));
        assertEquals("Google is not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyPageLogsTheLastUserInAgain() throws Exception {
        smsLogin("13800000006");
        AccountSdkFacade.logout();
        // the history page: page 1 of the router, which only navigateToPage opens
        LoginRouter.navigateToPage(RuntimeEnvironment.getApplication(), UI.FULL_SCREEN, 1, null,
                new LoginSession(new LoginBuilder()), true, null, null);
        // The SMS login and logout above leave the user in the history, and this page offers that
        // user again.
        AccountSdkLoginHistoryActivity page = open(AccountSdkLoginHistoryActivity.class);
        Call login = sends("/oauth/access_token.json", () -> tap(page.findViewById(R.id.btn_login_history)));
        // As on the recent page, logging in again from the history uses device_login_pwd.
        assertEquals("device_login_pwd", login.param("grant_type"));
        assertTrue(AccountSdkFacade.isLoggedIn());
    }
}
