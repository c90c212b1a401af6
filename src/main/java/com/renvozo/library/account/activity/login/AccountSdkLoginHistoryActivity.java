/*
 * Quick re-login screen for the most recent account. onCreate restores the session, finishes if
 * there is no session or no recent user, and shows that user's avatar and nickname. Tapping the
 * avatar or the login button logs in through HistoryLoginDelegate with that record. The switch
 * link and the delegate's onAccountNotFound callback both launch a fresh login session. The back
 * key reports an event and finishes.
 */
package com.renvozo.library.account.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.delegate.HistoryLoginDelegate;
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.util.login.LoginSession;
import com.renvozo.library.account.widget.AccountSdkNewTopBar;

import account.recent.LoginHistoryClearListener;
import account.recent.LoginHistoryAvatarCallback;
import account.recent.LoginHistoryCloseListener;
import account.network.StatisticsUtil;
import app.account.flow.BitmapLoader;
import app.account.flow.JsonUtils;
import app.account.flow.UserHistory;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

/**
 * 显示上次登录账号头像和昵称的登录界面
 */
public class AccountSdkLoginHistoryActivity extends AccountSdkLoginBaseActivity implements View.OnClickListener, HistoryLoginDelegate.Callback2 {

    /**
     * Built at field initialization with this activity as both host and callback, so
     * onAccountNotFound arrives here.
     */
    public final HistoryLoginDelegate historyLoginDelegate =
        new HistoryLoginDelegate(this, SceneType.FULL_SCREEN, "6", "C6A3L1", this);
    public ImageView avatarView;
    /**
     * Set in onCreate. When it is null, the activity finishes before any listener is attached.
     */
    public AccountSdkUserHistoryBean userHistory;
    public static final int initialValue=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountsdk_login_history_activity);
        LoginSession loginSession = LoginSession.deSerialize(getIntent());
        if (loginSession == null) {
            finish();
            return;
        }
        loginSession.loadViewModel(this);

        StatisticsUtil.reportFullScreen("6", loginSession.getFromScene(), "C6A1L1");

        AccountSdkNewTopBar topBar = findViewById(R.id.accountsdk_login_top_bar);
        avatarView = findViewById(R.id.iv_login_history_pic);
        TextView nameTextView = findViewById(R.id.tv_login_history_name);
        Button loginButton = findViewById(R.id.btn_login_history);
        TextView switchTextView = findViewById(R.id.tv_login_history_switch);

        userHistory = UserHistory.getRecentUser();
        if (userHistory == null) {
            finish();
            return;
        }
        // The bean is turned into JSON and read back by the keys "avatar" and "screen_name".
        String userHistoryStr = JsonUtils.toJson(userHistory);
        // Any failure is printed and skipped; a malformed avatar URL skips only the avatar. The
        // listeners below are still set.
        try {
            JSONObject user = new JSONObject(userHistoryStr);
            // The isNull check turns a JSON null into a Java null, because optString would return
            // the text "null" and the isEmpty test would pass it.
            String avatar = user.isNull("avatar") ? null : user.optString("avatar");
            if (!TextUtils.isEmpty(avatar)) {
                try {
                    // The parsed URL and a LoginHistoryAvatarCallback bound to this activity go to
                    // BitmapLoader.
                    BitmapLoader.loadBitmap(new URL(avatar), new LoginHistoryAvatarCallback(this));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
            String nickname = user.isNull("screen_name") ? null : user.optString("screen_name");
            // An empty nickname leaves the layout's default text in place.
            if (!TextUtils.isEmpty(nickname)) {
                nameTextView.setText(nickname);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        topBar.setOnBackClickListener(new LoginHistoryCloseListener(this));
        topBar.setOnRightTitleClickListener(new LoginHistoryClearListener(this));

        avatarView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        switchTextView.setOnClickListener(this);
    }

    @Override
    public int getEventId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The avatar and the login button trigger the same login with the stored record.
        if ((id == R.id.btn_login_history || id == R.id.iv_login_history_pic)) {
            StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "6", "2", "C6A2L1S1");
            historyLoginDelegate.loginWithHistory(userHistory, true);
        } else if (id == R.id.tv_login_history_switch) {
            StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "6", "2", "C6A2L1S2");
            // Starts a fresh login session and leaves this screen open.
            historyLoginDelegate.launchLoginSession(null);
        }
    }

    @Override
    public int getStackId() {
        return 1;
    }

    @Override
    public void onAccountNotFound(@NonNull AccountSdkUserHistoryBean accountSdkUserHistoryBean) {
        // After launching the fresh login, this screen finishes so it drops out.
        historyLoginDelegate.launchLoginSession(null);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下返回键
            StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "6", "2", "C6A2L1S6");
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
