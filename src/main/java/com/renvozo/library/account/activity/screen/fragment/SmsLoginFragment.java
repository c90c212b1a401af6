/*
 * Runs a half-screen SMS login flow inside one fragment. On view creation it builds the login view
 * model through this fragment's own factory and sets the title, subtitle and help button. It also
 * embeds a panel of other login ways and shows the phone-input child. switchFragment swaps the
 * single content slot between the input child and the verify child, hiding the other-ways panel
 * while verifying. The back key goes first to the current child, then steps from verify back to
 * input, and otherwise hands off to the host callback or finishes the activity. onViewCreated must
 * run before switchFragment, since it sets the container and the session view model that
 * switchFragment uses.
 */
package com.renvozo.library.account.activity.screen.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.login.fragment.AccountSdkSmsInputFragment;
import com.renvozo.library.account.activity.login.fragment.AccountSdkSmsVerifyFragment;
import com.renvozo.library.account.activity.viewmodel.AccountSdkSmsLoginViewModel;
import com.renvozo.library.account.activity.viewmodel.AccountSdkSmsViewModel;
import com.renvozo.library.account.activity.viewmodel.LoginSessionViewModel;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.fragment.AccountSdkBaseFragment;
import com.renvozo.library.account.util.login.LoginSession;
import com.renvozo.library.account.widget.AccountHalfScreenTitleView;

import app.locale.DensityUtils;
import app.account.ui.observers.KeyEventHandler;
import app.account.ui.observers.LoginFlowHost;
import app.account.ui.observers.ScreenSmsVerifiedObserver;
import app.account.ui.observers.SmsLoginBackKeyListener;
import app.account.ui.observers.SmsLoginHelpClickListener;
import account.network.StatisticsUtil;
import app.account.event.AccountSdkFacade;
import app.account.flow.KeyboardUtils;
import app.account.flow.LoginConfig;

/**
 * 半屏短信登录页
 */
public class SmsLoginFragment extends AccountSdkBaseFragment implements HasDefaultViewModelProviderFactory, KeyEventHandler {

    /**
     * Scoped to this fragment; getDefaultViewModelProviderFactory creates it as an
     * AccountSdkSmsLoginViewModel.
     */
    public AccountSdkSmsLoginViewModel loginViewModel;
    /**
     * Scoped to the activity, so the login session is shared with other fragments of that
     * activity; switchFragment reads it when showing the verify step.
     */
    public LoginSessionViewModel sessionViewModel;

    public static final int DEFAULT_STATE = 0;

    /**
     * Assigned in onViewCreated; switchFragment dereferences it, so it must not be called before
     * the view exists.
     */
    public View otherLoginWayContainer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.accountsdk_login_sms_fragment, container, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean consumed = false;
            // The child currently in the content slot that switchFragment replaces.
            Fragment currentFragment = getChildFragmentManager().findFragmentById(R.id.fragment_content);
            boolean isHandler = currentFragment instanceof KeyEventHandler
                    && ((KeyEventHandler) currentFragment).onKeyDown(keyCode, event);
            if (isHandler) {
                consumed = true;
            } else if (currentFragment instanceof AccountSdkSmsVerifyFragment) {
                switchFragment(false);
                consumed = true;
            }
            if (consumed) {
                return true;
            }
        }
        KeyboardUtils.hideSoftInput(requireActivity());
        LoginFlowHost host = getHostCallback();
        boolean popToMain = false;
        // When the host returns true, it is asked to finish the flow and the activity is left
        // alone here; with no host or a false result, the event is reported and the activity
        // finishes.
        if (host != null) {
            popToMain = host.handleBackPressed(this);
            if (popToMain) {
                host.finishFlow();
            }
        }
        if (!popToMain) {
            StatisticsUtil.reportAd(SceneType.HALF_SCREEN, "4", "2", "C4A2L1S3");
            Activity ac = getActivity();
            if (null != ac) {
                ac.finish();
            }
        }
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Because this fragment implements HasDefaultViewModelProviderFactory, the provider uses
        // the factory below, which maps AccountSdkSmsViewModel to AccountSdkSmsLoginViewModel, so
        // this cast holds.
        loginViewModel = (AccountSdkSmsLoginViewModel) new ViewModelProvider(this).get(AccountSdkSmsViewModel.class);
        loginViewModel.setSceneType(SceneType.HALF_SCREEN);
        loginViewModel.loadData(getActivity());
        AccountHalfScreenTitleView titleView = view.findViewById(R.id.title_view);
        titleView.setTitle(getString(R.string.accountsdk_login_quick_dialog_sure));
        titleView.setOnCloseListener(new SmsLoginBackKeyListener(this));
        titleView.setRightButton(getString(R.string.accountsdk_help), SmsLoginHelpClickListener.INSTANCE);

        sessionViewModel = new ViewModelProvider(requireActivity()).get(LoginSessionViewModel.class);
        LoginSession session = sessionViewModel.getLoginSession();
        StatisticsUtil.reportHalfScreen("4", session.getFromScene(), "C4A1L1", null);
        // The last argument is 49 dp converted to pixels for the current screen density.
        PlatformExpandableFragment otherLoginWayFragment = PlatformExpandableFragment.newInstance(4, SceneType.HALF_SCREEN, DensityUtils.dp2px(49.f));
        otherLoginWayContainer = view.findViewById(R.id.other_login_way_content);
        getChildFragmentManager().beginTransaction().replace(R.id.other_login_way_content, otherLoginWayFragment).commitAllowingStateLoss();


        LoginConfig user = AccountSdkFacade.getUser();
        // The builder's dialog subtitle wins; the user's subTitleRes is used only when that is
        // empty and the resource id is nonzero; otherwise no subtitle is set.
        String subTitle = session.getLoginBuilder().getDialogSubTitle();
        if (!TextUtils.isEmpty(subTitle)) {
            titleView.setSubTitle(subTitle);
        } else if (user != null && user.subTitleRes != 0) {
            titleView.setSubTitle(getString(user.subTitleRes));
        }
        // Bound to the view lifecycle, so the observer is dropped when the view is destroyed.
        loginViewModel.getVerifyPhoneDataBeanLiveData().observe(getViewLifecycleOwner(), new ScreenSmsVerifiedObserver(this));
        switchFragment(false);
    }


    /**
     * Each call creates a fresh child and replaces whatever is in the slot, so state in the
     * previous child is not carried over.
     */
    public final void switchFragment(boolean isVerifyFragment) {
        if (!isVerifyFragment) {
            AccountSdkSmsInputFragment smsInputFragment = AccountSdkSmsInputFragment.newInstance(SceneType.HALF_SCREEN);
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_content, smsInputFragment)
                    .commitAllowingStateLoss();
            otherLoginWayContainer.setVisibility(View.VISIBLE);

        } else {
            otherLoginWayContainer.setVisibility(View.GONE);
            AccountSdkSmsVerifyFragment smsVerifyFragment = new AccountSdkSmsVerifyFragment();
            // Reported each time the verify step is shown.
            StatisticsUtil.reportHalfScreen("4", sessionViewModel.loginSession.getFromScene(), "C4A1L2", null);
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_content, smsVerifyFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public int getDefaultIndex() {
        return 4;
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // For AccountSdkSmsViewModel it returns the login subclass. Any other class is created
        // through its no-argument constructor; if that throws, the trace is printed and null is
        // returned.
        return new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                if (modelClass == AccountSdkSmsViewModel.class) {
                    return (T) new AccountSdkSmsLoginViewModel();
                }
                try {
                    return modelClass.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
    }
}
