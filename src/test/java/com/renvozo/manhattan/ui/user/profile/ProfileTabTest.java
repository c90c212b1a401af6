package com.renvozo.manhattan.ui.user.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renvozo.backend.BackendServer;
import com.renvozo.backend.Store;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.ui.home.MainActivity;
import com.renvozo.manhattan.ui.user.FollowFansActivity;
import com.renvozo.manhattan.utils.UserManager;
import com.renvozo.testing.AppTestBase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashSet;
import java.util.function.Supplier;

import app.account.event.AccountSdkFacade;
import app.account.flow.AccountLoginHelper;
import com.renvozo.library.account.bean.AccountSdkLoginConnectBean;

/**
 * Sign-up and sign-in helpers of the profile tests (AccountEditTest uses them). The profile-tab tests themselves
 * (M-j26, M-j28) wait in src/test/pending-m11.
 */
public class ProfileTabTest extends AppTestBase {
    private static BackendServer server;
    static long me;
    static long fan;

    @BeforeClass
    public static void startBackend() {
        server = appBackend();
        me = signUp(server, "pt-me", "主页主人");
        fan = signUp(server, "pt-fan", "小粉丝");
        server.store().follows.computeIfAbsent(fan, k -> new LinkedHashSet<>()).add(me);
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    public static long signUp(BackendServer server, String token, String name) {
        Store store = server.store();
        synchronized (store) {
            Store.Account account = new Store.Account();
            account.id = store.nextId();
            account.screenName = name;
            store.accounts.put(account.id, account);
            Store.Session session = new Store.Session();
            session.accessToken = token;
            session.uid = account.id;
            session.expiresAt = System.currentTimeMillis() / 1000 + 3600;
            store.sessions.put(token, session);
            return account.id;
        }
    }

    /** Signs in as the account SDK and the program's user store leave it after a login. */
    public static void signIn(String token, long uid) {
        AccountSdkLoginConnectBean bean = new AccountSdkLoginConnectBean();
        bean.setAccess_token(token);
        bean.setExpires_at(System.currentTimeMillis() / 1000 + 3600);
        AccountLoginHelper.saveLoginState(bean, AccountSdkFacade.getClientId());
        UserManager.setToken(token);
        UserManager.setUid(uid);
    }

    public static <T> T await(Supplier<T> read) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = read.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("nothing came");
    }

    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View openProfileTab(ActivityController<MainActivity> main) throws InterruptedException {
        Intent tab = new Intent(main.get(), MainActivity.class).putExtra("key_which_tab", 4);
        main.newIntent(tab);
        return await(() -> {
            for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof ProfileFragment && f.isVisible() && f.getView() != null
                        && "主页主人".equals(((TextView) f.getView().findViewById(R.id.tv_user_name)).getText().toString())) {
                    return f.getView();
                }
            }
            return null;
        });
    }
}
