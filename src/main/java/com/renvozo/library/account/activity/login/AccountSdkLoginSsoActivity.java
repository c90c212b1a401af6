/*
 * Shows a single sign-on confirmation screen built from the JSON in SsoLoginUtil.currentJson. The
 * screen has an icon loaded from a URL, a screen name, and a message with the app name in a
 * highlight color. The login button starts SSO login only after a network check passes. The switch
 * button turns SSO off on the session and hands it to LoginRouter. Parse errors are caught and
 * printed, so the views keep their layout defaults.
 */
package com.renvozo.library.account.activity.login;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.base.BaseAccountLoginRegisterActivity;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.util.login.LoginSession;
import com.renvozo.library.account.widget.AccountSdkNewTopBar;

import account.recent.LoginSsoCloseListener;
import account.recent.SsoBitmapCallback;
import account.network.StatisticsUtil;
import app.account.event.AccountSdkFacade;
import account.login.LoginRouter;
import account.login.SsoLoginUtil;
import account.login.AppealHelper;
import app.account.flow.BitmapLoader;
import app.account.flow.LoginConfig;
import app.tracking.TrackingApplication;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

/**
 * SSO登录页面
 */
public class AccountSdkLoginSsoActivity extends BaseAccountLoginRegisterActivity implements View.OnClickListener {

    /**
     * Kept as a field so that SsoBitmapCallback, which receives this activity, can reach it when
     * the bitmap load completes.
     */
    public ImageView iconView;
    /**
     * Read by the switch click, which changes this session and passes it on to the router.
     */
    public LoginSession loginSession;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "5", "2", "C5A2L1S3");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login_sso) {
            StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "5", "2", "C5A2L1S1");
            if (AppealHelper.checkNetwork(this, true)) {
                SsoLoginUtil.loginBySso(SceneType.FULL_SCREEN, this, true, null, null);
            }
        } else if (id == R.id.tv_login_switch) {
            StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "5", "2", "C5A2L1S2");
            // 切换到其他登录方式，不再使用SSO
            LoginSession loginSession = this.loginSession;
            // SSO is disabled on the session before the session is passed to
            // LoginRouter.startLogin.
            loginSession.setEnableSso(false);
            LoginRouter.startLogin(this, loginSession, null, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.accountsdk_login_sso_activity);

        loginSession = LoginSession.deSerialize(getIntent());
        if (loginSession == null) {
            finish();
            return;
        }

        AccountSdkNewTopBar topbar = findViewById(R.id.accountsdk_login_top_bar);

        iconView = findViewById(R.id.iv_login_pic);
        TextView nameView = findViewById(R.id.tv_login_name);
        TextView msgView = findViewById(R.id.tv_login_msg);
        Button loginButton = findViewById(R.id.btn_login_sso);
        TextView switchButton = findViewById(R.id.tv_login_switch);

        //拼接内容
        try {
            // One try covers all fields, so invalid JSON skips every field. optString returns ""
            // for a missing key, so an absent field is simply skipped by the isEmpty checks below.
            JSONObject obj = new JSONObject(SsoLoginUtil.currentJson);
            final String icon = obj.optString("icon");
            if (!TextUtils.isEmpty(icon)) {
                // A malformed icon URL only skips the icon. The name and message are still filled
                // in.
                try {
                    BitmapLoader.loadBitmap(new URL(icon), new SsoBitmapCallback(this));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
            final String name = obj.optString("screen_name");

            if (!TextUtils.isEmpty(name)) {
                nameView.setText(name);
            }
            final String appName = obj.optString("app_name");

            if (!TextUtils.isEmpty(appName)) {
                String appNameText = "<font color=\"#4085FA\">" + appName + "</font>";         // 默认色
                String appHighlight = appNameText;
                // 配置了高亮色时使用该颜色
                LoginConfig loginConfig = AccountSdkFacade.getUser();
                // A highlightColor of 0 means no color is configured. Otherwise it is treated as a
                // color resource id.
                if (loginConfig != null && loginConfig.highlightColor != 0) {
                    int color = TrackingApplication.currentApplication.getResources().getColor(loginConfig.highlightColor);
                    // 清空Alpha通道
                    color &= 0x00ffffff;

                    String highlightColor = String.format("#%06X", color);

                    appHighlight = "<font color=\"" + highlightColor + "\">" + appName + "</font>";
                }

                // The font tag is inserted into the string resource template, and Html.fromHtml
                // turns it into colored text.
                msgView.setText(Html.fromHtml(String.format(getResources().getString(R.string.accountsdk_login_sso_msg_tip), appHighlight)));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        topbar.setOnBackClickListener(new LoginSsoCloseListener(this));
        loginButton.setOnClickListener(this); // 登录按钮
        switchButton.setOnClickListener(this); // 切换按钮
        // The page-view event is reported only after the session check passes and the views are
        // wired.
        StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "5", "1", "C5A1L1");
    }

    @Override
    public int getEventId() {
        return 0;
    }

    @Override
    public int getStackId() {
        return 0;
    }
}
