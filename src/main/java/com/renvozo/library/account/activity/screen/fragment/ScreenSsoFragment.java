/*
 * Shows a half-screen single-sign-on panel that offers to log in with an account described by
 * SsoLoginUtil.currentJson. onViewCreated parses that JSON to load the icon, set the name and
 * build a title with the app name in a highlight color. Close reports and finishes the activity.
 * Switch disables SSO on the shared session and routes to the normal login. The login button
 * checks the network and then calls loginBySso.
 */
package com.renvozo.library.account.activity.screen.fragment;

import account.network.StatisticsUtil;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.activity.viewmodel.LoginSessionViewModel;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.fragment.AccountSdkBaseFragment;
import com.renvozo.library.account.util.login.LoginSession;

import app.account.ui.observers.KeyEventHandler;
import app.account.ui.observers.ScreenSsoAvatarCallback;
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

public class ScreenSsoFragment extends AccountSdkBaseFragment implements View.OnClickListener, KeyEventHandler {
    /**
     * Taken from the activity-scoped view model in onViewCreated; onClick relies on it for the
     * switch action.
     */
    public LoginSession loginSession;
    public ImageView iconView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.accountsdk_login_screen_sso_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LoginSessionViewModel loginSessionModel = new ViewModelProvider(requireActivity()).get(LoginSessionViewModel.class);
        loginSession = loginSessionModel.getLoginSession();

        final ImageView ivClose = view.findViewById(R.id.iv_login_close);
        final TextView tvTitle = view.findViewById(R.id.tv_sso_title);
        iconView = view.findViewById(R.id.iv_login_pic);
        final TextView tvName = view.findViewById(R.id.tv_login_name);
        final TextView tvSwitch = view.findViewById(R.id.tv_login_switch);
        final Button btnLogin = view.findViewById(R.id.btn_login_sso);

        ivClose.setOnClickListener(this);
        tvSwitch.setOnClickListener(this);
        btnLogin.setOnClickListener(this);

        // A null or malformed value throws and is caught. The icon, name and title then keep their
        // layout defaults.
        String str = SsoLoginUtil.currentJson;
        try {
            JSONObject jsonObject = new JSONObject(str);
            // optString returns an empty string for a missing key, so an absent icon, name or app
            // name is simply skipped.
            String iconUrl = jsonObject.optString("icon");
            if (!TextUtils.isEmpty(iconUrl)) {
                try {
                    BitmapLoader.loadBitmap(new URL(iconUrl), new ScreenSsoAvatarCallback(this));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
            String screenName = jsonObject.optString("screen_name");
            if (!TextUtils.isEmpty(screenName)) {
                tvName.setText(screenName);
            }
            String appName = jsonObject.optString("app_name");
            if (!TextUtils.isEmpty(appName)) {
                LoginConfig user = AccountSdkFacade.getUser();
                // The default color #4085FA is used unless the config supplies a non-zero
                // highlightColor.
                String appColor = "<font color=\"#4085FA\">" + appName + "</font>";
                if (user != null && user.highlightColor != 0) {
                    // The mask drops the alpha byte, and %06X zero-pads to six hex digits. For
                    // example, 0xFF1A2B3C becomes 0x1A2B3C and then "#1A2B3C", while 0xFF0000FF
                    // gives "#0000FF".
                    int color = TrackingApplication.currentApplication.getResources().getColor(user.highlightColor) & 0x00FFFFFF;
                    appColor = "<font color=\"" + String.format("#%06X", color) + "\">" + appName + "</font>";
                }
                // The colored font tag is formatted into the tip string and rendered through
                // Html.fromHtml.
                String ssoMsg = String.format(getResources().getString(R.string.accountsdk_login_sso_msg_tip), appColor);
                tvTitle.setText(Html.fromHtml(ssoMsg));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // This report sits outside the try, so it runs even when parsing fails.
        StatisticsUtil.reportAd(SceneType.HALF_SCREEN, "5", "1", "C5A1L1");
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.iv_login_close) {
            StatisticsUtil.reportAd(SceneType.HALF_SCREEN, "5", "2", "C5A2L1S3");
            getActivity().finish();
        } else if (viewId == R.id.tv_login_switch) {
            StatisticsUtil.reportAd(SceneType.HALF_SCREEN, "5", "2", "C5A2L1S2");
            if (getActivity() != null) {
                // SSO is turned off on the shared session before startLogin receives it.
                loginSession.setEnableSso(false);
                LoginRouter.startLogin(getActivity(), loginSession, this, false);
            }
        } else if (viewId == R.id.btn_login_sso) {
            StatisticsUtil.reportAd(SceneType.HALF_SCREEN, "5", "2", "C5A2L1S1");
            final BaseAccountSdkActivity appActivity = (BaseAccountSdkActivity) getActivity();
            // loginBySso runs only when checkNetwork returns true.
            if (AppealHelper.checkNetwork(appActivity, false)) {
                SsoLoginUtil.loginBySso(SceneType.HALF_SCREEN, appActivity, false, null, null);
            }
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // Reports the same event as the close button. Returning false leaves the key to the host.
        StatisticsUtil.reportAd(SceneType.HALF_SCREEN, "5", "2", "C5A2L1S3");
        return false;
    }

    @Override
    public int getDefaultIndex() {
        return 0;
    }
}
