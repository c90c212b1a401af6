/*
 * Shows the most recently stored login account as a half-screen panel. From it the user can log in
 * with that account, switch to another login way, or close. onViewCreated loads the recent user
 * from UserHistory; if there is none, the fragment closes at once. Otherwise it fills the title,
 * avatar and name from the bean's JSON form and wires the clicks. Login and switch go through a
 * HistoryLoginDelegate that has this fragment as its callback. When the delegate reports the
 * account is missing, onAccountNotFound closes or navigates back, then starts a login session. The
 * back key and the close paths go through closeLoginHistory, which lets the host flow finish
 * before falling back to finishing the activity.
 */
package com.renvozo.library.account.activity.screen.fragment;

import account.network.StatisticsUtil;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.activity.delegate.HistoryLoginDelegate;
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.fragment.AccountSdkBaseFragment;
import com.renvozo.library.account.widget.AccountHalfScreenTitleView;

import app.account.ui.observers.KeyEventHandler;
import app.account.ui.observers.LoginFlowHost;
import app.account.ui.observers.LoginHistoryAvatarCallback;
import app.account.ui.observers.LoginHistoryLoginListener;
import app.account.ui.observers.LoginHistoryRefreshListener;
import app.account.flow.BitmapLoader;
import app.account.flow.JsonUtils;
import app.account.flow.UserHistory;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class LoginHistoryFragment extends AccountSdkBaseFragment implements View.OnClickListener,
        HistoryLoginDelegate.Callback2, KeyEventHandler {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Created in onViewCreated. onClick and onAccountNotFound dereference it, so they depend on
     * onViewCreated having run first.
     */
    public HistoryLoginDelegate historyLoginDelegate;
    /**
     * Null only when onViewCreated found no recent user, and in that case the fragment closes
     * itself.
     */
    public AccountSdkUserHistoryBean userHistory;
    /**
     * Kept as a public field while the other views stay local; the avatar callback is given this
     * fragment rather than the view.
     */
    public ImageView historyPicView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The shown event is reported before the history check, so it is sent even when the
        // fragment closes immediately.
        StatisticsUtil.reportAd(SceneType.HALF_SCREEN, "6", "1", "C6A1L1");
        // The cast requires a BaseAccountSdkActivity host; any other host throws
        // ClassCastException here.
        historyLoginDelegate = new HistoryLoginDelegate((BaseAccountSdkActivity) getActivity(),
                SceneType.HALF_SCREEN, "6", "C6A3L1", this);
        userHistory = UserHistory.getRecentUser();
        if (userHistory == null) {
            // With no history, no views are filled and no click listeners are attached before
            // closing.
            closeLoginHistory();
        } else {
            AccountHalfScreenTitleView titleView = view.findViewById(R.id.title_view);
            titleView.setTitle(getString(R.string.accountsdk_last_login_account_tip));
            titleView.setSubTitle(getString(R.string.accountsdk_login_history_subtitle));
            // Both title-bar listeners receive this fragment, so their actions run against its
            // state.
            titleView.setOnCloseListener(new LoginHistoryRefreshListener(this));

            titleView.setRightButton(getString(R.string.accountsdk_delete), new LoginHistoryLoginListener(this));

            historyPicView = view.findViewById(R.id.iv_login_history_pic);
            TextView tvName = view.findViewById(R.id.tv_login_history_name);
            Button btnLogin = view.findViewById(R.id.btn_login_history);
            TextView tvSwitch = view.findViewById(R.id.tv_login_history_switch);

            // The bean is serialized to JSON and parsed again so fields can be read by key. The
            // isNull checks keep a JSON null from turning into the literal text null.
            String str = JsonUtils.toJson(userHistory);
            try {
                JSONObject jsonObject = new JSONObject(str);
                String url = jsonObject.isNull("avatar") ? null : jsonObject.optString("avatar");
                // A malformed avatar URL only skips the avatar; the name is still read afterwards.
                if (!TextUtils.isEmpty(url)) {
                    // new URL throws on a malformed avatar. Only the avatar is then skipped;
                    // the name is still read after it.
                    try {
                        BitmapLoader.loadBitmap(new URL(url), new LoginHistoryAvatarCallback(this));
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }
                String name = jsonObject.isNull("screen_name") ? null : jsonObject.optString("screen_name");
                // An empty or missing name leaves the text from the layout in place.
                if (!TextUtils.isEmpty(name)) {
                    tvName.setText(name);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The avatar and the login button trigger the same history login.
            historyPicView.setOnClickListener(this);
            btnLogin.setOnClickListener(this);
            tvSwitch.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        BaseAccountSdkActivity appActivity = (BaseAccountSdkActivity) getActivity();
        // Clicks that arrive after the fragment is detached are ignored.
        if (appActivity == null) {
            return;
        }
        if (viewId == R.id.btn_login_history || viewId == R.id.iv_login_history_pic) {
            StatisticsUtil.reportAd(SceneType.HALF_SCREEN, "6", "2", "C6A2L1S1");
            historyLoginDelegate.loginWithHistory(userHistory, true);
        } else if (viewId == R.id.tv_login_history_switch) {
            StatisticsUtil.reportAd(SceneType.HALF_SCREEN, "6", "2", "C6A2L1S2");
            historyLoginDelegate.launchLoginSession(this);
        }
    }

    /**
     * If the host is a LoginFlowHost that reports login as still required for this fragment, the
     * fragment is reattached instead of being closed. In every other case it closes. With no
     * activity, nothing happens.
     */
    public final void closeOrNavigateBack() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        boolean needReturn = activity instanceof LoginFlowHost && ((LoginFlowHost) activity).isLoginRequired(this);
        if (needReturn) {
            ((LoginFlowHost) activity).attachFragment(this);
        } else {
            closeLoginHistory();
        }
    }

    /**
     * The close event is reported first. The host flow is finished only when handleBackPressed
     * returns true. Otherwise the activity is finished. With neither host nor activity, only the
     * report is sent.
     */
    public final void closeLoginHistory() {
        StatisticsUtil.reportAd(SceneType.HALF_SCREEN, "6", "2", "C6A2L1S6");
        Activity activity = getActivity();
        LoginFlowHost hostCallback = getHostCallback();
        if (hostCallback != null && hostCallback.handleBackPressed(this)) {
            hostCallback.finishFlow();
        } else if (activity != null) {
            activity.finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.accountsdk_screen_login_history_fragment, container, false);
    }

    @Override
    public int getDefaultIndex() {
        // The other half-screen fragments here return 0, 2 and 3.
        return 1;
    }

    @Override
    public void onAccountNotFound(@NonNull AccountSdkUserHistoryBean userHistory) {
        // The close or back step runs first. The host's current fragment is then read, and it may
        // have changed through attachFragment. It is passed to the delegate, or null when the host
        // is not a LoginFlowHost.
        closeOrNavigateBack();
        Fragment fragment = null;
        if (getActivity() instanceof LoginFlowHost) {
            fragment = ((LoginFlowHost) getActivity()).getCurrentFragment();
        }
        historyLoginDelegate.launchLoginSession(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here. Any other key returns false so the host still handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeLoginHistory();
            return true;
        }
        return false;
    }

}
