/*
 * Builds a bind-phone dialog that shows a history account and the current account, each with login
 * text, nickname and an avatar loaded from its URL through BitmapLoader. The caller sets the
 * Builder's public fields, and build() reads them once: it inflates the layout, binds texts and
 * listeners, and returns the dialog without showing it. buildLoginHistoryText chooses the history
 * account's label. It uses an app name from SsoLoginUtil's shared SSO list when a uid matches, and
 * the account's own login history otherwise, then appends a 10dp arrow icon.
 */
package app.account.span;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.bean.AccountSdkIsRegisteredBean;
import com.renvozo.library.account.bean.AccountSdkLoginSsoCheckBean;
import com.renvozo.library.account.open.AccountLogReport;

import app.util.StringHelper;
import app.locale.DensityUtils;
import app.account.flow.BitmapLoader;
import account.login.SsoLoginUtil;

import java.net.URL;
import java.util.List;

public class BindPhoneDialog extends BaseDialog {
    public BindPhoneDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Mutable builder: fields are read only inside build(), so they must be set before it is
     * called, and changing them later does not alter a dialog already built.
     */
    public static class Builder {
        public String subTitle;
        public View.OnClickListener confirmListener;
        public String content;
        public long delay = 0L;
        public String confirmText;
        public String otherText;
        public String continueText;
        public boolean cancelOutside = true;
        public boolean showHistory = true;
        /**
         * Account for the history row; when null, none of the history texts or the history avatar
         * are set.
         */
        public AccountSdkIsRegisteredBean.UserData historyUser;
        /**
         * Account for the current row; when null, continueListener is never attached to the
         * continue view.
         */
        public AccountSdkIsRegisteredBean.UserData currentUser;
        public View.OnClickListener otherListener;
        public View.OnClickListener continueListener;
        public final BaseAccountSdkActivity activity;

        public Builder(BaseAccountSdkActivity activity) {
            this.activity = activity;
        }

        public BindPhoneDialog build() {

            LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            BindPhoneDialog dialog = new BindPhoneDialog(this.activity, R.style.AccountMDDialog_Compat_Alert);
            // Inflated with a null parent, so the root's own layout params are dropped and
            // BaseDialog.setContentView supplies 288dp by wrap-content instead.
            View layout = inflater.inflate(R.layout.accountsdk_lanscape_bindphone_new_dialog_layout, (ViewGroup) null);

            dialog.setContentView(layout);
            Window window = dialog.getWindow();
            if (window != null) {
                // Replaces the theme's window background with a transparent colour, so only the
                // inflated layout draws.
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
            TextView contentView = layout.findViewById(R.id.tv_dialog_content);
            contentView.setText(this.content);
            TextView subTitleView = layout.findViewById(R.id.tv_sub_title);
            subTitleView.setText(this.subTitle);
            TextView confirmView = layout.findViewById(R.id.tv_dialog_confirm);
            confirmView.setText(this.confirmText);
            confirmView.setOnClickListener(this.confirmListener);
            TextView otherView = layout.findViewById(R.id.tv_dialog_other);
            otherView.setText(this.otherText);
            otherView.setOnClickListener(this.otherListener);
            TextView continueView = layout.findViewById(R.id.tv_continue);
            continueView.setText(this.continueText);

            View view_cly_history = layout.findViewById(R.id.cly_history);
            TextView tv_history_nick_name = layout.findViewById(R.id.tv_history_nick_name);
            TextView bind_tv_login_history = layout.findViewById(R.id.tv_login_history);
            ImageView bind_iv_login_history = layout.findViewById(R.id.iv_history_avatar);
            TextView bind_tv_nick_name = layout.findViewById(R.id.tv_nick_name);
            ImageView bind_iv_login = layout.findViewById(R.id.iv_avatar);
            TextView bind_tv_login_info = layout.findViewById(R.id.tv_login_info);

            // With showHistory on, both account headings become visible and the current account's
            // login info is hidden; with it off, the layout's own visibilities stand.
            if (this.showHistory) {
                layout.findViewById(R.id.tv_history_account).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.tv_current_account).setVisibility(View.VISIBLE);
                bind_tv_login_info.setVisibility(View.GONE);
            }

            // AccountSdkIsRegisteredBean.UserData历史账号数据源
            try {
                if (this.historyUser != null) {
                    // Without showHistory, the plain login history string is used. Otherwise the
                    // arrow-decorated label is used, and when that is null setText leaves the view
                    // empty.
                    if (!this.showHistory) {
                        bind_tv_login_history.setText(this.historyUser.getLoginHistory());
                    } else {
                        bind_tv_login_history.setText(this.buildLoginHistoryText(this.historyUser, true));
                    }

                    tv_history_nick_name.setText(this.historyUser.getScreen_name());
                    // new URL throws on a null or malformed avatar string; the catch below then
                    // silently stops binding the history row.
                    BitmapLoader.loadBitmap(new URL(this.historyUser.getAvatar()), new BitmapLoadCallback(this, bind_iv_login_history));
                }
            } catch (Exception e) {
            }

            // The history label gets a click handler only when it ended up with text, so an empty
            // or null label cannot be tapped.
            boolean flag = !TextUtils.isEmpty(bind_tv_login_history.getText().toString());
            if (flag) {
                bind_tv_login_history.setOnClickListener(
                        new LoginMethodClickListener(this, confirmView, view_cly_history, bind_tv_login_history)
                );
            }

            // AccountSdkIsRegisteredBean.UserData当前账号数据源
            boolean flag2 = this.currentUser != null;
            // Current-account texts, avatar and the continue listener are bound only when
            // currentUser is set.
            if (flag2) {
                try {
                    bind_tv_login_info.setText(this.currentUser.getLoginHistory());
                    bind_tv_nick_name.setText(this.currentUser.getScreen_name());
                    // If the avatar URL is bad, the exception is swallowed, but continueListener
                    // is still attached on the next line.
                    BitmapLoader.loadBitmap(new URL(this.currentUser.getAvatar()), new AvatarBitmapCallback(this, bind_iv_login));
                } catch (Exception e) {
                }
                continueView.setOnClickListener(this.continueListener);
            }

            dialog.setCancelable(true);
            // Back always cancels; a touch outside cancels only when cancelOutside is true, which
            // is the default.
            dialog.setCanceledOnTouchOutside(this.cancelOutside);
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Returns the label with two spaces appended and the arrow drawable spanning the first of
         * them, or null when no SSO entry matches and the account has no login history. Example:
         * the text "Phone" becomes "Phone  " with the image over indexes 5 to 6; downArrow picks
         * the down icon and false picks the up icon.
         */
        public final SpannableString buildLoginHistoryText(AccountSdkIsRegisteredBean.UserData data, boolean downArrow) {

            String target = data.getUid();
            AccountSdkLoginSsoCheckBean.DataBean bean = null;

            String currentJson = SsoLoginUtil.currentJson;
            // The shared SSO list is read under the SsoLoginUtil class lock. The first entry whose
            // uid equals the account's wins, and TextUtils.equals counts two null uids as equal.
            synchronized (SsoLoginUtil.class) {
                List<AccountSdkLoginSsoCheckBean.DataBean> dataList = SsoLoginUtil.dataList;
                if (dataList != null && dataList.size() != 0) {
                    for (AccountSdkLoginSsoCheckBean.DataBean dataBean : SsoLoginUtil.dataList) {
                        if (TextUtils.equals(target, dataBean.getUid())) {
                            bean = dataBean;
                            break;
                        }
                    }
                }
            }

            String text = data.getLoginHistory();
            if (bean != null) {
                // A matching SSO entry overrides the account's own login history with the app-name
                // string, even when that history is non-empty.
                text = this.activity.getString(R.string.account_sdk_login_by_app, bean.getApp_name());
            } else {
                if (TextUtils.isEmpty(text)) {
                    // An account with no SSO match and empty history is logged as an error with
                    // its data, and the caller receives null.
                    AccountLogReport.report(AccountLogReport.Level.E,
                            AccountLogReport.Sense.BIND_PHONE,
                            AccountLogReport.Field.ERROR_INFO,
                            "AccountSdkBindPhoneNewDialog",
                            data.toString()
                    );
                    return null;
                }
            }

            // The span below covers index text.length(), the first added space, so the icon
            // replaces that space and the second one remains as trailing padding.
            SpannableString localText = new SpannableString(StringHelper.concatTwo(text, "  "));
            Drawable drawable;
            if (downArrow) {
                drawable = ContextCompat.getDrawable(this.activity, R.drawable.account_sdk_icons_community_text_down);
            } else {
                drawable = ContextCompat.getDrawable(this.activity, R.drawable.account_sdk_icons_community_text_up);
            }

            // If the drawable cannot be loaded, the padded text is returned without an icon.
            if (drawable == null) {
                return localText;
            } else {
                // An ImageSpan draws its drawable at its bounds, so they are set first, to a 10dp
                // square converted to pixels.
                drawable.setBounds(0, 0, DensityUtils.dip2px(10.0F), DensityUtils.dip2px(10.0F));
                localText.setSpan(new CenteredImageSpan(drawable, false), text.length(),
                        text.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return localText;
            }

        }
    }
}
