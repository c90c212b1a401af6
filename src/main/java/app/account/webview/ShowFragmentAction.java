/*
 * Makes the web view fragment of an AccountSdkWebViewTransActivity visible, then posts a
 * PlainHolder event. Any other activity type is ignored, and the action is still reported as
 * handled.
 */
package app.account.webview;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.renvozo.library.account.activity.AccountSdkWebViewTransActivity;
import com.renvozo.webview.core.CommonWebView;

import org.greenrobot.eventbus.EventBus;

import account.pagestack.ShowFragmentRunnable;
import account.params.PlainHolder;

public class ShowFragmentAction extends UriAction {

    @Override
    public void onPrepare(Uri uri) {

    }

    @Override
    public boolean execute(Uri uri, Activity activity, CommonWebView commonWebView) {
        // Any other activity, null included, fails the instanceof check, so nothing is shown and
        // no event is posted.
        if (activity instanceof AccountSdkWebViewTransActivity) {
            AccountSdkWebViewTransActivity transActivity = (AccountSdkWebViewTransActivity) activity;
            // Show the current fragment's view, switching to the main thread if needed
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                Fragment fragment = transActivity.webViewFragment;
                if (fragment != null) {
                    View view = fragment.getView();
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // The runnable only gets queued here, so the PlainHolder event below can be posted
                // before the view has become visible.
                transActivity.runOnUiThread(new ShowFragmentRunnable(transActivity));
            }
            // This posting happens on both branches, right after the view is shown or the show is
            // queued.
            EventBus.getDefault().post(new PlainHolder());
        }
        return true;
    }

    @Override
    public void onCleanup(Uri uri) {

    }
}
