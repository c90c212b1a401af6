package account.recent;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.login.AccountSdkLoginSmsActivity;

/**
 * Observer that sets the visibility of the SMS login activity's top content view from a Boolean
 * value. True shows the view; false makes it INVISIBLE, which keeps its layout space, unlike GONE.
 */
public final class TopContentVisibilityObserver implements Observer {

    public final AccountSdkLoginSmsActivity activity;

    public TopContentVisibilityObserver(AccountSdkLoginSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object showContent) {
        final Activity activity = this.activity;
        // The view is looked up anew on each change; the cast unboxes the value, so a null
        // emission throws.
        activity.<TextView>findViewById(R.id.accountsdk_login_top_content).
                setVisibility((Boolean) showContent ? View.VISIBLE : View.INVISIBLE);
    }
}
