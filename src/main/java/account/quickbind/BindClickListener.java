/*
 * Handles the close click on the bind screen: unless the activity consumes it as a back key, it
 * hides the keyboard, runs the activity's back handling, reports a statistics event for two of the
 * UI modes, and finishes the activity.
 */
package account.quickbind;

import account.network.StatisticsUtil;

import android.view.KeyEvent;
import android.view.View;

import com.renvozo.library.account.activity.bind.AccountSdkBindActivity;
import com.renvozo.library.account.common.enums.BindUIMode;
import com.renvozo.library.account.common.enums.SceneType;

import app.account.flow.KeyboardUtils;

public class BindClickListener implements View.OnClickListener {
    public final AccountSdkBindActivity activity;

    public BindClickListener(AccountSdkBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Stop here if the activity already handled the back key itself
        if (activity.dispatchBackKey(KeyEvent.KEYCODE_BACK, null)) {
            return;
        }
        KeyboardUtils.hideSoftInput(activity);
        activity.handleBackEvent();
        // Each of these two modes sends its own event code; any other mode reports nothing but
        // still finishes.
        if (activity.uiMode == BindUIMode.CANCEL_AND_BIND) {
            StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "12", "2", "C12A2L1S3");
        } else if (activity.uiMode == BindUIMode.IGNORE_AND_BIND) {
            StatisticsUtil.reportAd(SceneType.FULL_SCREEN, "12", "2", "C12A2L1S4");
        }
        activity.finish();
    }
}
