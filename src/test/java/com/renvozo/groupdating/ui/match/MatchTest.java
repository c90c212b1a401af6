package com.renvozo.groupdating.ui.match;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Store;
import com.renvozo.groupdating.ManhattanApp;
import com.renvozo.groupdating.R;
import com.renvozo.groupdating.ui.home.MainActivity;
import com.renvozo.library.account.bean.AccountSdkLoginConnectBean;
import com.renvozo.testing.AppTestBase;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.bridge.BridgeService;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.account.event.AccountSdkFacade;
import app.account.flow.AccountLoginHelper;

/** G-j6 on the home screen's match page: a team of one shares its code from the invite text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ManhattanApp.class)
public class MatchTest extends AppTestBase {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = appBackend();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Before
    public void bindPermissionBridge() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bridge = new Intent().setAction(AndPermission.bridgeAction(app, null)).setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bridge, new ComponentName(app, BridgeService.class),
                Robolectric.setupService(BridgeService.class).onBind(bridge));
        SPStaticUtils.put("sp_user_law_allowed", true);
        SPStaticUtils.put("sp_key_show_join_team_tip", Integer.MAX_VALUE);
    }

    @Test
    public void aTeamWaitingForItsSecondMemberSharesItsCode() throws Exception {
        long me = account("小丑");
        Store store = server.store();
        Store.Team mine;
        synchronized (store) {
            mine = new Store.Team();
            mine.id = store.nextId();
            mine.code = "864200";
            mine.leaderUid = me;
            mine.members.add(me);
            store.teams.put(mine.id, mine);
        }
        signIn("tok-match-3", me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView invite = main.findViewById(R.id.tv_invite);
        await(() -> "邀请朋友".equals(invite.getText().toString()));
        invite.performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("864200"));
    }

    private static long account(String name) {
        Store store = server.store();
        synchronized (store) {
            Store.Account account = new Store.Account();
            account.id = store.nextId();
            account.screenName = name;
            store.accounts.put(account.id, account);
            return account.id;
        }
    }

    private static void signIn(String token, long uid) {
        Store store = server.store();
        synchronized (store) {
            Store.Session session = new Store.Session();
            session.accessToken = token;
            session.uid = uid;
            session.expiresAt = System.currentTimeMillis() / 1000 + 3600;
            store.sessions.put(token, session);
        }
        AccountSdkLoginConnectBean bean = new AccountSdkLoginConnectBean();
        bean.setAccess_token(token);
        bean.setExpires_at(System.currentTimeMillis() / 1000 + 3600);
        bean.setId_ex(String.valueOf(uid));
        AccountLoginHelper.saveLoginState(bean, AccountSdkFacade.config.getClientId());
    }

    private static <T> T await(Callable<T> read) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            T value = read.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
