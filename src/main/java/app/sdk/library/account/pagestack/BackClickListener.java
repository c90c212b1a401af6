package app.sdk.library.account.pagestack;

import android.view.View;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;

/**
 * Set on an account screen's content view: a tap on the empty page area closes the soft keyboard.
 */
public final class BackClickListener implements View.OnClickListener {

    public final BaseAccountSdkActivity activity;

    public BackClickListener(BaseAccountSdkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
    }
}
