/*
 * Builds and shows a confirmation dialog with a title, a message and up to three buttons. The
 * caller fills the public fields of Builder and then calls create. create picks a layout, fills or
 * hides each view and wires the confirm, cancel and other buttons to click listeners. Each of
 * those listeners dismisses the dialog and then calls the matching method of the Builder's
 * DialogActionListener. show and dismiss act only when the showing state changes and swallow any
 * Throwable.
 */
package app.account.span;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvozo.library.account.R;
import com.renvozo.library.account.widget.AccountSdkDialogContentGravity;

public class ActionDialog extends BaseDialog {

    public ActionDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void dismiss() {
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
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static class Builder {
        public final Context context;

        /**
         * 标题(title)，内容(content)，取消(cancel)，确定(confirm)可选文字
         */
        public String title = "";
        public String content = "";
        public String cancelText = "";
        public String confirmText = "";
        /**
         * A non-empty value shows the third button and its divider view, and forces the default
         * layout instead of the side-by-side one.
         */
        public String otherText = "";
        /**
         * May stay null; the buttons still dismiss the dialog.
         */
        public DialogActionListener listener;
        /**
         * 点击外部是否可以取消，默认为不可取消
         */
        public boolean cancelableOnOutside = false;
        /**
         * 是否展示取消按钮
         */
        public boolean showCancel = true;
        /**
         * 确认与取消按钮是否横向排列
         */
        public boolean twoButtons = false;
        /**
         * Only CENTER centers the message text; every other value aligns it left.
         */
        public AccountSdkDialogContentGravity gravity = AccountSdkDialogContentGravity.CENTER;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder(Context context, AccountSdkDialogContentGravity gravity) {
            this.context = context;
            // A null gravity keeps the CENTER default.
            if (gravity != null) {
                this.gravity = gravity;
            }
        }

        @SuppressLint({"InflateParams", "RtlHardcoded"})
        public ActionDialog create() {
            //用于加载指定的xml
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ActionDialog dialog = new ActionDialog(context, R.style.AccountMDDialog_Compat_Alert);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            View view;
            // The side-by-side layout needs all three conditions: twoButtons set, the cancel
            // button shown and no other text. For example, twoButtons true, showCancel true and
            // otherText "Skip" still gives the default layout.
            if (twoButtons && showCancel && TextUtils.isEmpty(otherText)) {
                view = inflater.inflate(R.layout.accountsdk_dialog_login_horizontal_button, null);
            } else {
                view = inflater.inflate(R.layout.accountsdk_dialog_login, null);
            }
            dialog.setContentView(view);
            TextView titleView = view.findViewById(R.id.tv_title);
            TextView messageView = view.findViewById(R.id.tv_content);
            Button btnCancel = view.findViewById(R.id.tv_cancel);
            Button btnOther = view.findViewById(R.id.tv_other);
            TextView btnConfirm = view.findViewById(R.id.btn_sure);
            View viewOther = view.findViewById(R.id.view_other);

            messageView.setGravity(gravity == AccountSdkDialogContentGravity.CENTER ? Gravity.CENTER : Gravity.LEFT);
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
            }
            if (TextUtils.isEmpty(content)) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setText(content);
            }
            // Empty cancel or confirm text keeps whatever text the layout defines.
            if (!TextUtils.isEmpty(cancelText)) {
                btnCancel.setText(cancelText);
            }
            if (!TextUtils.isEmpty(confirmText)) {
                btnConfirm.setText(confirmText);
            }
            if (!TextUtils.isEmpty(otherText)) {
                btnOther.setVisibility(View.VISIBLE);
                viewOther.setVisibility(View.VISIBLE);
                btnOther.setText(otherText);
                btnOther.setOnClickListener(new DialogOtherClickListener(this, dialog));
            }
            btnConfirm.setOnClickListener(new DialogConfirmClickListener(this, dialog));
            // The cancel listener is attached even when the button is hidden below, so showCancel
            // changes only visibility.
            btnCancel.setOnClickListener(new DialogCancelClickListener(this, dialog));
            if (!showCancel) {
                btnCancel.setVisibility(View.GONE);
            }
            dialog.setCanceledOnTouchOutside(cancelableOnOutside);
            // Back press always closes the dialog. Within create, only the cancel button is wired
            // to onCancel, so closing by back press or outside touch calls no DialogActionListener
            // method.
            dialog.setCancelable(true);
            return dialog;
        }
    }

    public interface DialogActionListener {
        void onCancel();

        void onOther();

        void onConfirm();
    }
}
