/*
 * Entry points that open the account web screen, plus the activity they usually start. Each
 * launcher wraps its options in an AccountSdkExtra keyed by the class's simple name. It starts
 * AccountSdkWebViewTransActivity instead when hideNavigation is set. While alive, the activity
 * keeps a LoginEventSubscriber registered on EventBus, so an EmptyHolderOne event closes it. On
 * resume it also closes itself if it is showing the local index page with no access token.
 */
package com.renvozo.library.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.account.event.AccountSdkFacade;
import account.pagestack.PageStackUtil;
import app.account.login.stub.EmptyHolderOne;
import app.account.flow.AccountConfigReader;
import app.webh5.modular.WebH5Utils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

public class AccountSdkWebViewActivity extends BaseAccountSdkWebViewActivity {

    public static final int DEFAULT_REQUEST_CODE = 0;


    /**
     * Holds this activity so the subscriber can finish it; there is one instance per activity.
     */
    public LoginEventSubscriber subscriber = new LoginEventSubscriber(this);

    /**
     * Sets AccountConfigReader.enabled before launching. hideNavigation is left false here, so the
     * target is always this activity.
     */
    public static void startWebView(Activity activity, String url, String extraParams, int requestCode) {

        final AccountSdkExtra extra = new AccountSdkExtra(AccountSdkFacade.getClientId());
        extra.url = url;
        extra.shareMode = false;
        extra.extraParams = extraParams;
        AccountConfigReader.enabled = true;
        startWebViewWithExtra(activity, extra, requestCode);
    }

    public static void startWebViewWithExtra(Activity activity, AccountSdkExtra extra, int requestCode) {

        final Intent intent = new Intent(activity,
                extra.hideNavigation ? AccountSdkWebViewTransActivity.class : AccountSdkWebViewActivity.class);

        // If putting the extra throws, the intent's extras class loader is set to the one that
        // loaded AccountSdkExtra and the put is tried once more; a second failure propagates.
        try {
            intent.putExtra(AccountSdkExtra.class.getSimpleName(), extra);
        } catch (Exception e) {
            intent.setExtrasClassLoader(AccountSdkExtra.class.getClassLoader());
            intent.putExtra(AccountSdkExtra.class.getSimpleName(), extra);
        }
        // A negative code starts the activity without expecting a result; DEFAULT_REQUEST_CODE of
        // 0 still goes through startActivityForResult.
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * @param context     上下文
     * @param clientID    绑定的clientID
     * @param title       大标题
     * @param subtitle    小标题
     */
    public static void launchWebView(Context context, String clientID, String title, String subtitle) {
        final AccountSdkExtra extra = new AccountSdkExtra(clientID);
        PageStackUtil.setTitles(extra, title, subtitle);
        final Intent intent = new Intent(context,
                extra.hideNavigation ? AccountSdkWebViewTransActivity.class : AccountSdkWebViewActivity.class);
        try {
            intent.putExtra(AccountSdkExtra.class.getSimpleName(), extra);
        } catch (Exception e) {
            intent.setExtrasClassLoader(AccountSdkExtra.class.getClassLoader());
            intent.putExtra(AccountSdkExtra.class.getSimpleName(), extra);
        }
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same subscriber instance is passed to unregister in onDestroy, so keep the two calls
        // paired.
        EventBus.getDefault().register(subscriber);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(subscriber);
    }

    @Override
    public void onResume() {
        super.onResume();
        // extra is filled in by the base onCreate. Only a url ending in the local index path is
        // checked, and on such a page an empty access token closes the screen.
        if (extra.url != null && extra.url.endsWith(WebH5Utils.getModularFilePath("MTAccountWebUI", "index.html"))) {
            if (TextUtils.isEmpty(AccountSdkFacade.getAccessToken())) {
                finish();
            }
        }
    }

    public static class LoginEventSubscriber {

        public final Activity activity;

        public LoginEventSubscriber(Activity activity) {
            this.activity = activity;
        }

        /**
         * MAIN mode delivers the event on the main thread, so finish runs there whatever thread
         * posted it.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventLoginOther(EmptyHolderOne emptyHolderOne) {
            activity.finish();
        }
    }
}
