package app.account.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Call;
import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.login.AccountSdkLoginSmsActivity;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.manhattan.AppApplication;
import com.renvozo.testing.AppTestBase;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import account.login.LoginRouter;
import app.transfer.config.ServerEnv;

/**
 * Init from the application class, the login router (no carrier number here, so SMS login),
 * the page statistic, login state after an SMS login on that page, logout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class AccountSdkJobsTest extends AppTestBase {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = new BackendServer().start();
        ServerEnv.setBaseUrl(server.baseUrl());
        // One JVM runs many application starts; the SDK's once-per-process init flag starts unset as in a new process.
        AccountSdkFacade.initialized = false;
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /** The first test of the class (by name order): its application start is the process's first account init. */
    @Test
    public void appStartFetchesTheAccountConfig() throws Exception {
        assertNotNull(server.awaitRequest("/init/get_app_config.json", 5000));
        // the web cookie list comes from the account host setting too
        assertNotNull(server.awaitRequest("/api/web_view_auth/new_list.json", 5000));

        // a login broadcast (a web page's or a sibling app's) reaches the program, which takes that account
        long uid = signUp(server, "at_web_login", "web user");
        // one whose client id is text is granted, then reported to the SDK's log as data it can't take (the log is on
        // for this step); the receiver lives on and takes the next one
        String bad = new JSONObject().put("access_token", "at_web_login").put("client_id", "com.renvozo.sibling")
                .put("user", new JSONObject().put("id", uid)).toString();
        AccountSdkLog.isDebug = true;
        try {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.renvozo.account")
                    .putExtra("data", new JSONObject().put("scheme", "accountLoginConnect").put("data", bad).toString()));
            for (int i = 0; i < 100 && !reported("gson_opt"); i++) {
                idle();
            }
        } finally {
            AccountSdkLog.isDebug = false;
        }
        assertTrue(reported("gson_opt"));
        assertNotNull(server.awaitRequest("/oauth/grant_by_client.json", 0));
        assertFalse(AccountSdkFacade.isLoggedIn());
        String login = new JSONObject().put("access_token", "at_web_login").put("user", new JSONObject().put("id", uid)).toString();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.renvozo.account")
                .putExtra("data", new JSONObject().put("scheme", "accountLoginConnect").put("data", login).toString()));
        for (int i = 0; i < 100 && !AccountSdkFacade.isLoggedIn(); i++) {
            idle();
        }
        assertNotNull(server.awaitRequest("/oauth/grant_by_client.json", 5000));
        assertEquals(String.valueOf(uid), AccountSdkFacade.getIdEx());
    }

    @Test
    public void routerOpensSmsLoginWhichLogsInUntilLogout() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginRouter.startLoginWithBuilder(host, null, true);
        Intent next = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(AccountSdkLoginSmsActivity.class.getName(), next.getComponent().getClassName());
        Call statistic = server.awaitRequest("/statistics/event.json", 5000);
        assertEquals("C0A0L1", statistic.param("label"));

        AccountSdkLoginSmsActivity sms = Robolectric.buildActivity(AccountSdkLoginSmsActivity.class, next).setup().get();
        ((EditText) sms.findViewById(R.id.et_login_phone)).setText("13800000001");
        View agree = sms.findViewById(R.id.chb_agree_rule);
        if (!agree.isSelected()) { // the agreement is kept per process: an earlier login may have given it
            agree.performClick();
        }
        sms.findViewById(R.id.btn_login_get_sms).performClick();
        assertNotNull(server.awaitRequest("/common/login_verify_code.json", 5000));
        EditText code = null;
        for (int i = 0; i < 100 && code == null; i++) {
            idle();
            code = sms.findViewById(R.id.et_input_code);
        }
        code.setText(server.verifyCode("86", "13800000001"));
        for (int i = 0; i < 100 && !AccountSdkFacade.isLoggedIn(); i++) {
            idle();
        }
        assertTrue(AccountSdkFacade.isLoggedIn());
        synchronized (server.store()) {
            assertTrue(server.store().sessions.containsKey(AccountSdkFacade.getAccessToken()));
        }

        AccountSdkFacade.logout();
        assertFalse(AccountSdkFacade.isLoggedIn());
        assertEquals("", AccountSdkFacade.getAccessToken());
    }

    /** Whether the SDK's log holds a report of that sense. */
    private static boolean reported(String sense) {
        return ShadowLog.getLogsForTag("AccountLog").stream().anyMatch(item -> item.msg.contains("\"sense\":\"" + sense + "\""));
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
    }
}
