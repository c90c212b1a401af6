/*
 * Inflates a title block with a title, an optional content line and an icon, and fills it once
 * from XML attributes. Only the content view is kept as a field, so this class sets the title from
 * XML alone.
 */
package com.renvozo.library.account.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renvozo.library.account.R;

public class AccountSdkSecondTitleLayout extends ConstraintLayout {
    public TextView contentView;

    public AccountSdkSecondTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View root = View.inflate(context, R.layout.accountsdk_login_top_title_layout, this);
        TextView titleView = (TextView) root.findViewById(R.id.accountsdk_login_top_title);
        contentView = (TextView) root.findViewById(R.id.accountsdk_login_top_content);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AccountSdkSecondTitleLayout);
            String textId = array.getString(R.styleable.AccountSdkSecondTitleLayout_account_login_top_title);
            String textId2 = array.getString(R.styleable.AccountSdkSecondTitleLayout_account_login_top_content);
            // The icon is removed from layout with GONE only when account_hide_icon is true; the
            // default is to keep it.
            if (array.getBoolean(R.styleable.AccountSdkSecondTitleLayout_account_hide_icon, false)) {
                root.findViewById(R.id.iv_icon).setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(textId)) {
                titleView.setText(textId);
            }
            if (!TextUtils.isEmpty(textId2)) {
                // The content line is made visible only when non-empty content is given; otherwise
                // it keeps the visibility the layout gives it.
                if (contentView.getVisibility() != View.VISIBLE) {
                    contentView.setVisibility(View.VISIBLE);
                }
                contentView.setText(textId2);
            }
            array.recycle();
        }
    }
}
