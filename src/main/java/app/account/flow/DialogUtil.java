/*
 * Shows a confirm dialog for a host screen that also owns a popup window and loading UI.
 * showConfirmDialog does nothing when the host has no activity or the activity is finishing.
 * Otherwise it moves to the UI thread, closes the host's popup, shows the dialog and hands it to
 * the host through setDialog. Confirming opens a web page when a URL is given and then finishes
 * the activity.
 */
package app.account.flow;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.AccountSdkWebViewActivity;

import app.account.event.AccountSdkFacade;
import app.account.span.ActionDialog;

public class DialogUtil {

    public static void showConfirmDialog(@NonNull final DialogHost host, final String content, final String url, final String sid) {
        final Activity activity = host.getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The popup is closed first so it is not left showing under the dialog.
                    host.dismissPopupWindow();
                    final ActionDialog.Builder alertDialog = new ActionDialog.Builder(activity);
                    alertDialog.cancelableOnOutside = false;
                    alertDialog.content = content;
                    alertDialog.cancelText = activity.getResources().getString(R.string.accountsdk_cancel);
                    alertDialog.confirmText = activity.getResources().getString(R.string.accountsdk_sure);
                    alertDialog.twoButtons = true;
                    alertDialog.listener = new ActionDialog.DialogActionListener() {
                        @Override
                        public void onConfirm() {
                            if (!TextUtils.isEmpty(url)) {
                                // sid is joined with "&", e.g. url "x?a=1" and sid "abc" give
                                // "x?a=1&sid=abc".
                                AccountSdkWebViewActivity.launchWebView(activity, AccountSdkFacade.config.getClientId(), null, url + "&sid=" + sid);
                            }
                            // The activity finishes on confirm even when url is empty; cancel
                            // leaves it open.
                            activity.finish();
                        }

                        @Override
                        public void onOther() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    };
                    ActionDialog dialog = alertDialog.create();
                    dialog.show();
                    // Hands the shown dialog to the host, which keeps the reference.
                    host.setDialog(dialog);
                }
            });
        }
    }

    /**
     * Implemented by the screen that owns the activity, popup, dialog and loading UI. Only
     * getActivity, dismissPopupWindow and setDialog are used in this class.
     */
    public interface DialogHost {
        Activity getActivity();

        void setPopupWindow(PopupWindow pw);

        PopupWindow getPopupWindow();

        void setDialog(Dialog dialog);

        void dismissPopupWindow();

        void showLoading();

        void hideLoading();
    }

    public interface DialogListener {
    }
}
