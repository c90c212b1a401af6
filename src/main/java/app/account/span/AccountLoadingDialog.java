/*
 * Shows a small undimmed loading dialog around a caller-supplied content view, and stops the
 * optional loadingView when dismissed. show and dismiss act only when the showing state changes
 * and swallow any Throwable, so repeated calls do nothing.
 */
package app.account.span;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import account.login.AppealHelper;
import app.locale.DensityUtils;

import com.renvozo.library.account.widget.AccountSdkLoadingView;

public class AccountLoadingDialog extends AlertDialog {
    /**
     * Must be set before show, because applyLayout installs it as the dialog content each time the
     * dialog is shown.
     */
    public View contentView;
    @Nullable
    public AccountSdkLoadingView loadingView;

    public AccountLoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void dismiss() {
        AccountSdkLoadingView loadingView = this.loadingView;
        if (loadingView != null) {
            loadingView.stop();
        }
        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            if (!isShowing()) {
                super.show();
                // Runs after super.show because AlertDialog installs its own layout on first show,
                // and that layout would replace a content view set earlier.
                applyLayout(this);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void applyLayout(AccountLoadingDialog dialog) {
        dialog.setContentView(dialog.contentView);
        final Window window = dialog.getWindow();
        WindowManager.LayoutParams windowLp = window.getAttributes();
        windowLp.dimAmount = 0f;
        windowLp.width = DensityUtils.dpToPx(60F);
        windowLp.height = DensityUtils.dpToPx(60F);
        // A loginFlag of 0 centers the 60dp square. Any other value pins it to the bottom, 400
        // pixels above the bottom edge.
        if (AppealHelper.loginFlag == 0) {
            window.setAttributes(windowLp);
            window.setGravity(Gravity.CENTER);
        } else {
            windowLp.y = 400;
            window.setAttributes(windowLp);
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
