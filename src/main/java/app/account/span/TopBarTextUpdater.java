/*
 * Runnable that shows the top bar's right title with the given text, then colours it by colorType.
 * Type 1 gets account_color_dddddd; any other or empty type gets color333333 and also sets the
 * static AccountSdkTopBar.enabled flag to true.
 */
package app.account.span;

import android.text.TextUtils;
import android.view.View;

import com.renvozo.library.account.R;
import com.renvozo.library.account.widget.AccountSdkTopBar;

public class TopBarTextUpdater implements Runnable {
    public final CharSequence text;
    public final AccountSdkTopBar topBar;
    public final String colorType;

    public TopBarTextUpdater(AccountSdkTopBar topBar, CharSequence text, String colorType) {
        this.topBar = topBar;
        this.text = text;
        this.colorType = colorType;
    }

    @Override
    public void run() {
        this.topBar.rightTitleView.setVisibility(View.VISIBLE);
        this.topBar.rightTitleView.setText(this.text);

        // colorType must be empty or an integer, because other text makes parseInt throw. "1"
        // picks account_color_dddddd and returns before AccountSdkTopBar.enabled is set.
        if (!TextUtils.isEmpty(this.colorType) && 1 == Integer.parseInt(this.colorType)) {
            this.topBar.rightTitleView.setTextColor(this.topBar.getResources().getColor(R.color.account_color_dddddd));
            return;
        }

        // enabled is static, so this affects all AccountSdkTopBar users, and this runnable never
        // sets it back to false.
        AccountSdkTopBar.enabled = true;
        this.topBar.rightTitleView.setTextColor(this.topBar.getResources().getColor(R.color.color333333));
    }
}
