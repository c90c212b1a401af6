/*
 * Full-screen activity that hosts the phone bind flow in one of the BindUIMode modes read from its
 * intent. onCreate obtains an AccountSdkSmsBindViewModel through this activity's own factory,
 * loads data and observes the verify and bind-failure live data. It then sets the titles for the
 * mode and shows the SMS input fragment; showFragment(true) swaps in the verify fragment on the
 * back stack. The back key goes first to the current fragment, and on the last bind page to
 * handleBackEvent, which sends an event that depends on the mode through both the account live
 * data and EventBus. EventHandler, registered on EventBus from onCreate to onDestroy, finishes the
 * page on the events it subscribes to.
 */
package com.renvozo.library.account.activity.bind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.base.BaseAccountLoginRegisterActivity;
import com.renvozo.library.account.activity.login.fragment.AccountSdkSmsInputFragment;
import com.renvozo.library.account.activity.login.fragment.AccountSdkSmsVerifyFragment;
import com.renvozo.library.account.activity.viewmodel.AccountSdkSmsBindViewModel;
import com.renvozo.library.account.activity.viewmodel.AccountSdkSmsViewModel;
import com.renvozo.library.account.bean.AccountSdkBindDataBean;
import com.renvozo.library.account.common.enums.BindUIMode;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.widget.AccountSdkNewTopBar;
import com.renvozo.webview.core.CommonWebView;

import account.pagestack.PageStack;
import account.quickbind.BindBackObserver;
import account.quickbind.BindClickListener;
import account.quickbind.BindVerifyObserver;
import account.history.ui.ResultReturnHandler;
import app.account.ui.observers.KeyEventHandler;
import account.params.ActivityConfig;
import account.params.ActivityFinisher;
import account.params.ActivityFlagHolder;
import app.account.login.stub.EmptyHolderOne;
import app.account.event.AccountSdkFacade;
import app.account.event.AccountEvent;
import account.network.StatisticsUtil;
import app.account.flow.KeyboardUtils;
import app.account.flow.PhoneAccountActions;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountSdkBindActivity extends BaseAccountLoginRegisterActivity implements HasDefaultViewModelProviderFactory{

    public static WeakReference<CommonWebView> webViewReference;
    public AccountSdkNewTopBar topBar;
    public AccountSdkSmsInputFragment smsInputFragment;
    public AccountSdkSmsBindViewModel viewModel;
    /**
     * Read from the UiMode extra in onCreate and set to CANCEL_AND_BIND when absent;
     * handleBackEvent and dispatchBackKey read it, so they rely on onCreate having run.
     */
    public BindUIMode uiMode;

    /**
     * Stores the URI as intent data, which onActivityResult later copies onto the result it
     * returns; unlike start, no bind_data extra is added.
     */
    public static Intent createIntent(@NonNull Context context, @NonNull BindUIMode bindUiMode, @NonNull Uri uri) {
        Intent intent = new Intent(context, AccountSdkBindActivity.class);
        intent.setData(uri);
        intent.putExtra("UiMode", bindUiMode);
        return intent;
    }

    /**
     * bind_data is put even when null, phone only when non-empty, and UiMode only when non-null,
     * leaving onCreate to supply the default mode.
     */
    public static void start(Activity activity, @Nullable AccountSdkBindDataBean bindData, String bindPhone, @Nullable BindUIMode uiMode) {
        Intent bindIntent = new Intent(activity, AccountSdkBindActivity.class);
        bindIntent.putExtra("bind_data", bindData);
        if (!TextUtils.isEmpty(bindPhone)) {
            bindIntent.putExtra("phone", bindPhone);
        }

        if (uiMode != null) {
            bindIntent.putExtra("UiMode", uiMode);
        }

        activity.startActivity(bindIntent);
    }

    /**
     * With false, one cached input fragment is reused and replaced in without a back stack entry,
     * so it is the root page. With true, a new verify fragment is created on each call and given
     * the submit text resource under text_btn_title. That path also reports a statistics event and
     * changes the top bar icon, so topBar must already be set by onCreate.
     */
    public final void showFragment(boolean showPwd) {
        Fragment currentFragment = null;

        if (!showPwd) {
            if (smsInputFragment == null) {
                smsInputFragment = new AccountSdkSmsInputFragment();
            }
            currentFragment = smsInputFragment;
        } else {
            int sub = R.string.accountsdk_login_submit;
            Bundle arguments = new Bundle();
            arguments.putInt("text_btn_title", sub);
            currentFragment = new AccountSdkSmsVerifyFragment();
            currentFragment.setArguments(arguments);

            StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "4", "1", "C12A1L2");
            topBar.updateBackButton(R.drawable.accountsdk_mtrl_back_sel, true);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_content, currentFragment);

        if (showPwd) {
            // Only the verify fragment goes on the back stack, so onBackPressed from it returns to
            // the input fragment.
            transaction.addToBackStack(null);
        }

        // Does not throw if state has already been saved, but the change can then be lost when the
        // activity is restored.
        transaction.commitAllowingStateLoss();
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                if (modelClass == AccountSdkSmsViewModel.class) {
                    return (T) new AccountSdkSmsBindViewModel();
                } else {
                    try {
                        return modelClass.newInstance();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 20 is handled. With no data, or data that has neither
        // is_under_review true nor an account_notice_code, it goes on to request unbinding the
        // phone. Otherwise it returns the data to the caller with this intent's URI attached and
        // finishes.
        if (20 == requestCode && Activity.RESULT_OK == resultCode) {
            if (data == null || (!data.getBooleanExtra("is_under_review", false) && TextUtils.isEmpty(data.getStringExtra("account_notice_code")))) {
                PhoneAccountActions.requestUnbindPhone(this, new ResultReturnHandler());
            } else {
                data.setData(getIntent().getData());
                setResult(resultCode, data);
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = (AccountSdkSmsBindViewModel) new ViewModelProvider(this).get(AccountSdkSmsViewModel.class);

        // EventHandler stays registered until onDestroy unregisters it.
        EventBus.getDefault().register(eventReceiver);
        setContentView(R.layout.accountsdk_login_bind_full_screen_activity);

        uiMode = (BindUIMode) getIntent().getSerializableExtra("UiMode");
        if (uiMode == null) {
            uiMode = BindUIMode.CANCEL_AND_BIND;
        }

        // Set before loadData and isBindMode, which depend on the mode.
        viewModel.bindUIMode = uiMode;

        viewModel.loadData(this);

        // Both observers are given this activity and are bound to its lifecycle by observe(this,
        // ...).
        viewModel.getVerifyPhoneDataBeanLiveData().observe(this, new BindVerifyObserver(this));
        viewModel.getBindFailLiveData().observe(this, new BindBackObserver(this));

        TextView topContent = (TextView) findViewById(R.id.accountsdk_login_top_content);
        topBar = (AccountSdkNewTopBar) findViewById(R.id.accountsdk_login_top_bar);
        TextView topTitle = (TextView) findViewById(R.id.accountsdk_login_top_title);
        // Only these modes change the texts; any other mode keeps the layout's defaults, and only
        // IGNORE_AND_BIND swaps the back icon for a close icon.
        if (uiMode == BindUIMode.IGNORE_AND_BIND) {
            topContent.setText(getResources().getString(R.string.accountsdk_bind_phone_second_tilte));
            topBar.updateBackButton(R.drawable.accountsdk_close, false);
        } else if (uiMode == BindUIMode.UNBIND_PHONE || uiMode == BindUIMode.VERIFY_BIND_PHONE) {
            topTitle.setText(R.string.account_sdk_verify_login_phone);
            topContent.setText(R.string.account_sdk_verify_through_the_login_phone_number);
        } else if (uiMode == BindUIMode.CHANGE_PHONE) {
            topTitle.setText(R.string.account_sdk_setting_login_phone);
            topContent.setText(R.string.account_sdk_setting_no_registered_phone);
        }

        topBar.setOnBackClickListener(new BindClickListener(this));
        // isBindMode depends on the bindUIMode assigned above.
        if (viewModel.isBindMode()) {
            StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "12", "1", "C12A1L1");
        }

        // Starts on the input fragment with no back stack entry.
        showFragment(false);
    }

    /**
     * Does nothing unless exactly one page tagged 11, this class's stack id, is in PageStack, so
     * nested bind pages stay silent until the last one.
     */
    public final void handleBackEvent() {
        // only when this is the last bind page on the stack
        if (PageStack.countPagesByTag(11) == 1) {
            // Switches on the declaration position of the mode: ordinal 0 sends an
            // ActivityFlagHolder with code 4, ordinal 1 sends an ActivityConfig with code 3, and
            // any other ordinal sends nothing.
            switch (uiMode.ordinal()) {
                case 0:
                    if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                        AccountSdkLog.w("bind page send ignore event onBack");
                    }
                    // The event carries only this activity and true unless four conditions all
                    // hold: the login data is non-empty, loginOnFinish is true, the mode is
                    // IGNORE_AND_BIND and the platform is non-empty. Only then are the login data
                    // and platform filled in; for example, loginOnFinish false leaves them out.
                    ActivityFlagHolder event = new ActivityFlagHolder(this, true);
                    AccountSdkBindDataBean dataBean = viewModel.accountSdkBindDataBean;
                    if (TextUtils.isEmpty(dataBean.getLoginData())) {
                        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                            AccountSdkLog.w("bind page loginOnFinish isLogin");
                        }
                    } else if (!dataBean.isLoginOnFinish()) {
                        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                            AccountSdkLog.w("bind page loginOnFinish but LoginOnFinish is false");
                        }
                    } else {
                        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                            AccountSdkLog.w("bind page loginOnFinish");
                        }
                        if (uiMode == BindUIMode.IGNORE_AND_BIND
                                && !TextUtils.isEmpty(dataBean.getLoginData())
                                && !TextUtils.isEmpty(dataBean.getPlatform())) {
                            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                                AccountSdkLog.w("bind page loginOnFinish platform " + dataBean.getPlatform());
                            }
                            event.secondary = dataBean.getLoginData();
                            event.primary = dataBean.getPlatform();
                        }
                    }

                    // Delivered on the live data first, then on EventBus.
                    AccountSdkFacade.accountEventLiveData.setValue(new AccountEvent(4, event));
                    EventBus.getDefault().post(event);
                    break;
                case 1:
                    if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                        AccountSdkLog.w("bind page send exit event onBack");
                    }
                    ActivityConfig exitEvent = new ActivityConfig(this);
                    AccountSdkFacade.accountEventLiveData.setValue(new AccountEvent(3, exitEvent));
                    EventBus.getDefault().post(exitEvent);
                    break;
            }
        }
    }

    /**
     * Returns true when the back key is consumed. That happens when the fragment in
     * fragment_content implements KeyEventHandler and handles the key, or when the verify fragment
     * is showing. In the second case the close icon is restored for IGNORE_AND_BIND and
     * onBackPressed pops back to the input fragment. On the input fragment it returns false.
     */
    public final boolean dispatchBackKey(int keyCode, KeyEvent event) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        if (fragment instanceof KeyEventHandler && ((KeyEventHandler) fragment).onKeyDown(keyCode, event)) {
            return true;
        }
        if (fragment instanceof AccountSdkSmsVerifyFragment) {
            if (uiMode == BindUIMode.IGNORE_AND_BIND) {
                topBar.updateBackButton(R.drawable.accountsdk_close, false);
            }
            onBackPressed();
            return true;
        }

        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.hideSoftInput(this);
        // Matches the registration in onCreate, so EventBus no longer holds this activity through
        // eventReceiver.
        EventBus.getDefault().unregister(eventReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // let the current fragment handle the back key first
            if (dispatchBackKey(keyCode, event)) {
                return true;
            }

            handleBackEvent();

            if (viewModel.isBindMode()) {
                StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "12", "2", "C12A2L1S6");
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Finishes the bind page when a bind or "login other" event arrives.
     */
    public static class EventHandler {

        public final AccountSdkBindActivity activity;

        public EventHandler(AccountSdkBindActivity activity, BindClickListener resetViewModel) {
            this.activity = activity;
        }

        /**
         * ThreadMode.MAIN delivers on the main thread whatever thread posted the event, so finish
         * runs there.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventBind(ActivityFinisher bindSuccessEvent) {
            activity.finish();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventLoginOther(EmptyHolderOne loginOtherClickEvent) {
            // Clears the same loginOnFinish flag that handleBackEvent checks before it finishes.
            activity.viewModel.accountSdkBindDataBean.setLoginOnFinish(false);
            activity.finish();
        }
    }

    /**
     * Built during field initialization, so it already exists when onCreate registers it.
     */
    public final EventHandler eventReceiver = new EventHandler(this, null);

    @Override
    public int getStackId() {
        // Tags this page's PageStack entry with 11, the tag counted by handleBackEvent and by the
        // base onDestroy's finish-event check.
        return 11;
    }
}
