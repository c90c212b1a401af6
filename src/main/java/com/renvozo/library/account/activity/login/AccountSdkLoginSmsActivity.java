/*
 * Hosts a two-step SMS login: an input fragment, then a verify fragment, both swapped into
 * fragment_content, with a third-party login row below them. onCreate deserializes the session and
 * obtains the view model through this activity's own factory, which maps AccountSdkSmsViewModel to
 * AccountSdkSmsLoginViewModel. It then observes the verification and last-login-tip LiveData and
 * shows the input step. switchFragment(true) pushes the verify step onto the back stack and hides
 * the platform row. The back key first goes to the current fragment, and handleKeyDown then
 * restores that row before onBackPressed pops the step.
 */
package com.renvozo.library.account.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.login.fragment.AccountSdkSmsInputFragment;
import com.renvozo.library.account.activity.login.fragment.AccountSdkSmsVerifyFragment;
import com.renvozo.library.account.activity.screen.fragment.PlatformExpandableFragment;
import com.renvozo.library.account.activity.viewmodel.AccountSdkSmsLoginViewModel;
import com.renvozo.library.account.activity.viewmodel.AccountSdkSmsViewModel;
import com.renvozo.library.account.bean.AccountSdkConfigBean;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.fragment.AccountSdkBaseFragment;
import com.renvozo.library.account.util.login.AccountSdkLoginThirdUIUtil;
import com.renvozo.library.account.util.login.LoginSession;
import com.renvozo.library.account.widget.AccountSdkNewTopBar;

import account.recent.SmsBackClickListener;
import account.recent.SmsHelpCenterClickListener;
import account.recent.SmsVerifiedObserver;
import account.recent.TopContentVisibilityObserver;
import app.account.ui.observers.KeyEventHandler;
import account.network.StatisticsUtil;
import app.account.flow.KeyboardUtils;
import app.locale.DensityUtils;

public class AccountSdkLoginSmsActivity extends AccountSdkLoginBaseActivity implements HasDefaultViewModelProviderFactory {
    /**
     * Kept in a field so switchFragment can read the source scene when it reports the verify step.
     */
    public LoginSession loginSession;
    /**
     * Container for the third-party login row, shown or hidden by switchFragment and
     * handleKeyDown. It must be assigned before the first switchFragment call.
     */
    public View platformLoginView;

    public static void start(Context context, @NonNull LoginSession loginSession) {
        Intent intent = new Intent(context, AccountSdkLoginSmsActivity.class);
        loginSession.serialize(intent);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getEventId() {
        return 0;
    }

    @Override
    public int getStackId() {
        return 4;
    }

    /**
     * Returns true only when the current fragment consumes the key. Otherwise, leaving the verify
     * step makes the platform row visible again before the back stack pops, while on the input
     * step an analytics event is reported instead. Returning false lets onKeyDown fall through to
     * onBackPressed.
     */
    public final boolean handleKeyDown(int keyCode, KeyEvent event) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        if (fragment instanceof KeyEventHandler) {
            if (((KeyEventHandler) fragment).onKeyDown(keyCode, event)) {
                return true;
            }
        }

        if (fragment instanceof AccountSdkSmsVerifyFragment) {
            platformLoginView.setVisibility(View.VISIBLE);
        } else {
            StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "4", "2", "C4A2L1S5");
        }
        return false;
    }

    /**
     * false replaces the content with a new input fragment that is not on the back stack. true
     * shows the verify fragment and adds it to the back stack, so pressing back returns to the
     * input step.
     */
    public final void switchFragment(boolean verified) {
        AccountSdkBaseFragment fragment;
        if (!verified) {
            fragment = AccountSdkSmsInputFragment.newInstance(SceneType.FULL_SCREEN);
            platformLoginView.setVisibility(View.VISIBLE);
        } else {
            fragment = new AccountSdkSmsVerifyFragment();
            StatisticsUtil.reportFullScreen("4", loginSession.getFromScene(), "C4A1L2");
            // INVISIBLE rather than GONE keeps the row's layout space, so the content does not
            // shift.
            platformLoginView.setVisibility(View.INVISIBLE);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment);
        if (verified) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // ViewModelProvider(this) uses this factory because the activity implements
        // HasDefaultViewModelProviderFactory. A request for AccountSdkSmsViewModel yields the
        // AccountSdkSmsLoginViewModel subclass. Any other class is built with its no-argument
        // constructor, and a failure there is rethrown as a RuntimeException.
        return new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                if (modelClass == AccountSdkSmsViewModel.class) {
                    //noinspection unchecked
                    return (T) new AccountSdkSmsLoginViewModel();
                }

                try {
                    return modelClass.newInstance();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.accountsdk_login_sms_activity);

        LoginSession loginSession = LoginSession.deSerialize(getIntent());
        if (loginSession == null) {
            finish();
            return;
        }
        this.loginSession = loginSession;
        loginSession.loadViewModel(this);

        // The cast holds because the factory returns that subclass for this key. Any later lookup
        // with this activity as owner and the same class gets this same cached instance.
        AccountSdkSmsLoginViewModel viewModel = (AccountSdkSmsLoginViewModel) new ViewModelProvider(this).get(AccountSdkSmsViewModel.class);
        viewModel.loadData(this);

        viewModel.getVerifyPhoneDataBeanLiveData().observe(this, new SmsVerifiedObserver(this));

        StatisticsUtil.reportFullScreen("4", loginSession.getFromScene(), "C4A1L1");

        AccountSdkNewTopBar topbar = findViewById(R.id.accountsdk_login_top_bar);

        viewModel.getLastLoginTipVisible().observe(this, new TopContentVisibilityObserver(this));

        //处理第三方登录
        platformLoginView = findViewById(R.id.fly_platform_login);
        PlatformExpandableFragment platformFragment = PlatformExpandableFragment.newInstance(4, SceneType.FULL_SCREEN, DensityUtils.dpToPx(49));
        getSupportFragmentManager().beginTransaction().replace(R.id.fly_platform_login, platformFragment).commitAllowingStateLoss();

        topbar.setOnBackClickListener(new SmsBackClickListener(this));
        topbar.setOnRightTitleClickListener(new SmsHelpCenterClickListener(this));

        // Runs last because switchFragment dereferences platformLoginView, which is assigned just
        // above.
        switchFragment(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.hideSoftInput(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed by returning true. Either a fragment handles it, or
        // onBackPressed runs after handleKeyDown has adjusted the platform row.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!handleKeyDown(keyCode, event)) {
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden both on pause and on destroy.
        KeyboardUtils.hideSoftInput(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        AccountSdkConfigBean.IconInfo iconInfo = AccountSdkLoginThirdUIUtil.defaultIconInfo;
    }

}
