/*
 * Drives the account library's half-screen login screens end to end under Robolectric, against one
 * local backend server whose base URL is handed to ServerEnv before any test runs. Each test calls
 * a LoginRouter entry point and takes the intent it started through startedScreen, which builds
 * that activity. The test then fills views and clicks buttons as a user would, reading the
 * verification codes back from the server's store. Because login finishes asynchronously, results
 * are polled with await, which runs the main looper between checks. The static helpers seed the
 * server store and the app's login history or login state, so the router picks a chosen screen.
 * The server, the facade's login state and SsoLoginUtil's static fields are shared by all tests in
 * the class.
 */
package com.renvozo.library.account.activity.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Store;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.activity.screen.verify.AccountSdkLoginSmsVerifyDialogActivity;
import com.renvozo.library.account.activity.screen.verify.AccountSdkSmsVerifyDialogActivity;
import com.renvozo.library.account.bean.AccountSdkBindDataBean;
import com.renvozo.library.account.bean.AccountSdkLoginConnectBean;
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean;
import com.renvozo.library.account.activity.AccountSdkWebViewActivity;
import com.renvozo.library.account.activity.SwitchAccountActivity;
import com.renvozo.library.account.common.enums.BindUIMode;
import com.renvozo.library.account.R;
import com.renvozo.library.account.open.AdLoginSession;
import com.renvozo.library.account.open.LoginArguments;
import com.renvozo.library.account.open.LoginBuilder;
import com.renvozo.library.account.open.UI;
import com.renvozo.library.account.util.login.LoginSession;
import com.renvozo.manhattan.AppApplication;
import com.renvozo.manhattan.ui.setting.SettingActivity;
import com.renvozo.testing.AppTestBase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.util.function.BooleanSupplier;

import account.login.LoginRouter;
import account.login.SsoLoginUtil;
import app.account.event.AccountSdkFacade;
import app.account.flow.AccountLoginHelper;
import app.account.flow.PhoneAccountActions;
import app.account.flow.UserHistory;
import app.transfer.config.ServerEnv;

/** The half-screen login screens as LoginRouter opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class HalfScreenLoginTest extends AppTestBase {
    /**
     * Started once for the class; its store keeps accounts, sessions and codes across tests, and
     * nothing here resets it except one clear of verifyCodes.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        // start() returns the running server, which the tests keep for baseUrl and for reading
        // codes and seeding the store.
        server = new BackendServer().start();
        // Runs before any test opens a screen, so the flows' requests are made with this server's
        // address.
        ServerEnv.setBaseUrl(server.baseUrl());
    }

    /** With no history the router opens the half-screen SMS page; a code sent there logs the user in. */
    @Test
    public void smsLoginSendsACodeAndLogsIn() {
        Activity screen = startedScreen(() -> LoginRouter.startLoginWithBuilder(
                RuntimeEnvironment.getApplication(), new LoginBuilder(UI.HALF_SCREEN), true));
        assertTrue(screen instanceof AccountSdkLoginScreenSmsActivity);
        // The agreement box toggles on each click, so it is clicked only when unselected; a click
        // on an already selected box would clear it and could block the code request.
        View agree = screen.findViewById(R.id.chb_agree_rule);
        if (!agree.isSelected()) {
            agree.performClick();
        }
        ((EditText) screen.findViewById(R.id.et_login_phone)).setText("13800001111");
        // The server records the code it issues under the area code "86" and the phone number,
        // which is how verifyCode finds it below.
        screen.findViewById(R.id.btn_login_get_sms).performClick();
        // The second check waits for the code field to exist, so the cast on the next line cannot
        // hit a null view.
        assertTrue(await(() -> server.verifyCode("86", "13800001111") != null
                && screen.findViewById(R.id.et_input_code) != null));
        ((EditText) screen.findViewById(R.id.et_input_code)).setText(server.verifyCode("86", "13800001111"));
        assertTrue(await(AccountSdkFacade::isLoggedIn));
    }

    /** The ad-landing page (SMS when the device has no carrier number, SSO or history) logs in by code. */
    @Test
    public void adLoginPageLogsInBySmsCode() throws Exception {
        // setAccessible lets the test call this constructor even if it is not public; a 4x4 bitmap
        // and a title string are all it needs.
        Constructor<AdLoginSession> create = AdLoginSession.class.getDeclaredConstructor(Bitmap.class, String.class);
        create.setAccessible(true);
        AdLoginSession session = create.newInstance(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "Get the gift");
        // startAdLogin takes an activity as its caller, so a bare set-up Activity serves as the
        // host.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Activity screen = startedScreen(() -> LoginRouter.startAdLogin(host, session, new LoginArguments(0), true));
        assertTrue(screen instanceof AccountSdkAdLoginScreenActivity);
        ((EditText) screen.findViewById(R.id.et_login_phone)).setText("13800003333");
        screen.findViewById(R.id.btn_login_get_sms).performClick();
        assertTrue(await(() -> server.verifyCode("86", "13800003333") != null
                && screen.findViewById(R.id.et_input_code) != null));
        ((EditText) screen.findViewById(R.id.et_input_code)).setText(server.verifyCode("86", "13800003333"));
        assertTrue(await(AccountSdkFacade::isLoggedIn));
    }

    /** The one-tap page on a device where no carrier is found: the tap's loading goes away again. */
    @Test
    public void quickLoginWithoutACarrierLeavesNoLoadingShown() {
        // The screen that opens is checked by type below rather than derived from these arguments.
        Activity screen = startedScreen(() -> LoginRouter.navigateToPage(RuntimeEnvironment.getApplication(), UI.HALF_SCREEN,
                3, null, new LoginSession(new LoginBuilder(UI.HALF_SCREEN)), true, null, null));
        assertTrue(screen instanceof AccountSdkLoginScreenActivity);
        View agree = screen.findViewById(R.id.chb_agree_rule);
        if (!agree.isSelected()) {
            agree.performClick();
        }
        // Nothing idles the looper after this click, so the assertion checks only the state the
        // click leaves behind synchronously.
        screen.findViewById(R.id.btn_login_quick).performClick();
        Dialog loading = ((BaseAccountSdkActivity) screen).loadingDialog;
        // A null dialog means no loading was ever created; otherwise it must not be showing.
        assertTrue(loading == null || !loading.isShowing());
    }

    /** The two older SMS-verify dialogs, launched as the manifest allows (nothing of the program opens them). */
    @Test
    public void olderSmsVerifyDialogsBindAndLogIn() {
        // The bind dialog acts for a logged-in user, so account 50001 is logged in first with
        // token "at_bind".
        Store.Account account = loggedInAccount();
        // a bind page's phone check keeps its web view (none here) for the result, before a bind dialog; this one opens directly
        PhoneAccountActions.webViewRef = new java.lang.ref.WeakReference<>(null);
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), AccountSdkSmsVerifyDialogActivity.class)
                .putExtra("phoneNumber", "13800005555").putExtra("areaCode", "86")
                .putExtra("bindUIMode", BindUIMode.CANCEL_AND_BIND).putExtra("bind_data", new AccountSdkBindDataBean());
        // setup() runs the dialog's lifecycle; no button is clicked, so the await below shows that
        // the dialog requests the code on its own.
        Activity dialog = Robolectric.buildActivity(AccountSdkSmsVerifyDialogActivity.class, bind).setup().get();
        assertTrue(await(() -> server.verifyCode("86", "13800005555") != null));
        ((com.renvozo.library.account.widget.AccountSdkVerifyCode) dialog.findViewById(R.id.pc_login_verify_code))
                .getEditText().setText(server.verifyCode("86", "13800005555"));
        // Compares against the instance that backendAccount put in the store, so it sees the bound
        // phone only if the server writes it into that same object.
        assertTrue(await(() -> "13800005555".equals(account.phone)));

        AccountSdkFacade.logout();
        // Clearing the codes makes the next await wait for a newly issued code instead of passing
        // on the one left by the bind.
        server.store().verifyCodes.clear();
        Intent login = new Intent(RuntimeEnvironment.getApplication(), AccountSdkLoginSmsVerifyDialogActivity.class)
                .putExtra("phoneNumber", "13800005555").putExtra("areaCode", "86");
        Activity loginDialog = Robolectric.buildActivity(AccountSdkLoginSmsVerifyDialogActivity.class, login).setup().get();
        assertTrue(await(() -> server.verifyCode("86", "13800005555") != null));
        ((com.renvozo.library.account.widget.AccountSdkVerifyCode) loginDialog.findViewById(R.id.pc_login_verify_code))
                .getEditText().setText(server.verifyCode("86", "13800005555"));
        // Unlike the bind dialog, this one is waited on only after an explicit submit click.
        loginDialog.findViewById(R.id.btn_verify_submit).performClick();
        // Logging in by this phone has to reach the same account, since the bind above gave that
        // account this phone.
        assertTrue(await(() -> String.valueOf(account.id).equals(AccountSdkFacade.getIdEx())));
    }

    /**
     * After two SMS logins, the account page's switch command lists both accounts; a tap on the first logs it
     * in with its device password and the page hears of the switch.
     */
    @Test
    public void switchAccountLogsInWithTheChosenHistoryEntry() throws Exception {
        // smsLogin returns only once the uid has changed, so first holds the first account's uid.
        String first = smsLogin("13800006001");
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        // A second, different phone yields a second account; with the same phone the uid would not
        // change and smsLogin's await would fail.
        smsLogin("13800006002");
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(com.renvozo.manhattan.R.id.layout_account_manager).performClick();
        ShadowLooper.idleMainLooper();
        // The account manager click starts this web view page, whose intent is taken from the
        // settings activity's shadow.
        AccountSdkWebViewActivity page = Robolectric.buildActivity(AccountSdkWebViewActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        WebView webView = page.webViewFragment.webView;
        // The command URL is given to the web view client directly; a true result means the client
        // handled it instead of loading it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mtcommand://accountOpenSwitchAccountList"));
        Intent[] opened = new Intent[1];
        // Drains every intent the page started and keeps the last one for SwitchAccountActivity; a
        // one-element array lets the lambda store it.
        assertTrue(await(() -> {
            for (Intent next; (next = shadowOf(page).getNextStartedActivity()) != null; ) {
                if (SwitchAccountActivity.class.getName().equals(next.getComponent().getClassName())) {
                    opened[0] = next;
                }
            }
            return opened[0] != null;
        }));
        Intent open = opened[0];
        Activity screen = Robolectric.buildActivity(SwitchAccountActivity.class, open).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Called only to wait for the adapter and lay out rows; the returned view is not used.
        firstRow(list);
        // One history entry for each of the two SMS logins.
        assertEquals(2, list.getAdapter().getItemCount());
        // The await below expects row 1 to log in the earlier account, so the most recent login is
        // listed at row 0.
        list.getChildAt(1).findViewById(R.id.cly_content).performClick();
        assertTrue(await(() -> first.equals(AccountSdkFacade.getIdEx())));

        // Robolectric does not pass results back on its own, so the switch screen's result intent
        // is handed to the page for the intent it started.
        shadowOf(page).receiveResult(open, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        // The loaded URL is also the failure message, so a failing run shows what the page
        // actually loaded.
        assertTrue(shadowOf(webView).getLastLoadedUrl(), shadowOf(webView).getLastLoadedUrl().contains("{\"is_switch\":1,"));
    }

    /** Logs in by the code the SMS page sends to phone, as the programs' login check opens it; returns the new uid. */
    private static String smsLogin(String phone) {
        String before = AccountSdkFacade.getIdEx();
        Activity screen = startedScreen(() -> LoginRouter.startLoginWithBuilder(RuntimeEnvironment.getApplication(), null, false));
        View agree = screen.findViewById(R.id.chb_agree_rule);
        if (!agree.isSelected()) {
            agree.performClick();
        }
        ((EditText) screen.findViewById(R.id.et_login_phone)).setText(phone);
        screen.findViewById(R.id.btn_login_get_sms).performClick();
        assertTrue(await(() -> server.verifyCode("86", phone) != null && screen.findViewById(R.id.et_input_code) != null));
        ((EditText) screen.findViewById(R.id.et_input_code)).setText(server.verifyCode("86", phone));
        // Requiring a uid different from before keeps a login that leaves the previous user in
        // place from counting.
        assertTrue(await(() -> AccountSdkFacade.isLoggedIn() && !AccountSdkFacade.getIdEx().equals(before)));
        return AccountSdkFacade.getIdEx();
    }

    /** A login found in a sibling app gets the half-screen SSO page, which logs in as that user. */
    @Test
    public void ssoLoginTakesTheSiblingAppsUser() {
        // The token and uid in the JSON match this session, so the server accepts the sibling
        // login.
        backendAccount(50_004, "at_sibling");
        SsoLoginUtil.currentJson = "{\"access_token\":\"at_sibling\",\"uid\":\"50004\",\"screen_name\":\"sibling user\"}";
        SsoLoginUtil.currentUid = "50004";
        try {
            Activity screen = startedScreen(() -> LoginRouter.startLoginWithBuilder(
                    RuntimeEnvironment.getApplication(), new LoginBuilder(UI.HALF_SCREEN), true));
            assertTrue(screen instanceof AccountSdkLoginScreenSsoActivity);
            assertEquals("sibling user", ((TextView) screen.findViewById(R.id.tv_login_name)).getText().toString());
            screen.findViewById(R.id.btn_login_sso).performClick();
            assertTrue(await(() -> "50004".equals(AccountSdkFacade.getIdEx())));
        } finally {
            SsoLoginUtil.currentJson = "";
            SsoLoginUtil.currentUid = "";
        }
    }

    /** A user in the login history gets the half-screen recent page; its login button logs that user in. */
    @Test
    public void historyLoginLogsTheRecentUserIn() {
        Store.Account account = historyAccount(50_003, "dp_recent");
        Activity screen = startedScreen(() -> LoginRouter.startLoginWithBuilder(
                RuntimeEnvironment.getApplication(), new LoginBuilder(UI.HALF_SCREEN), true));
        assertTrue(screen instanceof AccountSdkRecentScreenActivity);
        // A tap on the first history row logs in with the entry's device password, which
        // historyAccount registered on the server.
        firstRow(screen.findViewById(R.id.recycler_view)).performClick();
        assertTrue(await(() -> String.valueOf(account.id).equals(AccountSdkFacade.getIdEx())));
    }

    /** A backend account that logged in on this device before: in the login history with its device password. */
    static Store.Account historyAccount(long id, String devicePassword) {
        Store.Account account = backendAccount(id, "at_" + id);
        // Maps the device password to the account id, so the server can resolve a history login to
        // this account.
        server.store().devicePasswords.put(devicePassword, account.id);
        AccountSdkLoginSuccessBean.UserBean user = new AccountSdkLoginSuccessBean.UserBean();
        user.setId(account.id);
        user.setScreen_name(account.screenName);
        user.setSilent_login_status(1);
        UserHistory.addUserToHistory(user, "", devicePassword);
        return account;
    }

    /** An account of the backend replacement with a session of the given token. */
    static Store.Account backendAccount(long id, String accessToken) {
        Store.Account account = new Store.Account();
        account.id = id;
        account.screenName = "user " + id;
        Store.Session session = new Store.Session();
        session.uid = account.id;
        session.accessToken = accessToken;
        session.refreshToken = "rt_" + accessToken;
        // Seconds since the epoch plus 3600, so the session expires one hour after it is created;
        // the refresh token expires at the same moment.
        session.expiresAt = System.currentTimeMillis() / 1000 + 3600;
        session.refreshExpiresAt = session.expiresAt;
        // Accounts are keyed by id and sessions by access token, so a later call with the same id
        // or token replaces the earlier entry.
        server.store().accounts.put(account.id, account);
        server.store().sessions.put(session.accessToken, session);
        return account;
    }

    /** An account of the backend replacement, logged in on the app. */
    static Store.Account loggedInAccount() {
        // Fixed id and token, so a second call overwrites the same store entries instead of adding
        // an account.
        Store.Account account = backendAccount(50_001, "at_bind");
        AccountSdkLoginConnectBean bean = new AccountSdkLoginConnectBean();
        bean.setAccess_token("at_bind");
        bean.setExpires_at(System.currentTimeMillis() / 1000 + 3600);
        bean.setId_ex(String.valueOf(account.id));
        // Writes the login into the app's own state with the same token the server session holds,
        // without going through a login screen.
        AccountLoginHelper.saveLoginState(bean, AccountSdkFacade.config.getClientId());
        return account;
    }

    /**
     * Waits for rows, then measures and lays out the list by hand at 1000 by 2000 so getChildAt
     * has children; if the wait times out, the result can be null.
     */
    static View firstRow(RecyclerView list) {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(0);
    }

    /**
     * Runs the entry, takes the next intent started through the application, resolves its class by
     * name, builds and sets up that activity, then runs posted main-thread work; it fails if
     * nothing was started.
     */
    static Activity startedScreen(Runnable entry) {
        Application app = RuntimeEnvironment.getApplication();
        entry.run();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, next).setup().get();
            ShadowLooper.idleMainLooper();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Checks first, so a true condition returns without idling; otherwise it makes up to 400
     * rounds of looper idle plus a 50 ms sleep, about 20 seconds of sleeping, and then returns the
     * final check. An interrupt keeps the loop going with the flag restored.
     */
    static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return condition.getAsBoolean();
    }
}
