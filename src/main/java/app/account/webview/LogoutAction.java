/*
 * Signs the user out of both the SDK and the app session, removes an entry from the stored account
 * list, and announces the change with an ActivityPhoneHolder event.
 */
package app.account.webview;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.library.account.yy.MTYYSDK;
import com.renvozo.webview.core.CommonWebView;

import org.greenrobot.eventbus.EventBus;

import app.account.flow.AccountLoginHelper;
import app.account.flow.LoginHistoryStore;
import account.params.ActivityPhoneHolder;

public class LogoutAction extends UriAction {

    @Override
    public void onPrepare(Uri uri) {

    }

    @Override
    public boolean execute(Uri uri, Activity activity, CommonWebView webView) {

        // With no activity the method returns false, the action counts as unhandled, and none of
        // the logout steps run.
        if (activity == null) return false;

        MTYYSDK.Companion.logout();
        AccountLoginHelper.logout(true);
        LoginHistoryStore.updateAccountListFromJson("remove", "0", "");
        EventBus.getDefault().post(new ActivityPhoneHolder(activity));

        return true;
    }

    @Override
    public void onCleanup(Uri uri) {

    }
}
