package account.pagestack;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.renvozo.library.account.activity.AccountSdkWebViewTransActivity;

/** Shows the web fragment's view of a transparent web page on the main thread. */
public final class ShowFragmentRunnable implements Runnable {

    private final AccountSdkWebViewTransActivity activity;

    public ShowFragmentRunnable(AccountSdkWebViewTransActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Fragment fragment = activity.webViewFragment;
        if (fragment != null) {
            View view = fragment.getView();
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }
}
