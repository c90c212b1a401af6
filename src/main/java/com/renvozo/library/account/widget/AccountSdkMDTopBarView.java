/*
 * Inflates a top bar with left and right image buttons, a title and a right-hand title text, then
 * styles it in two passes. XML attributes are applied first, then values returned by
 * AccountConfigReader, which run last and so win over the XML. Callers attach behaviour through
 * the click-listener setters and setTitle.
 */
package com.renvozo.library.account.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.library.account.R;

import app.account.flow.AccountConfigReader;
import app.pkg.ResourceUtil;
import app.locale.DensityUtils;

/**
 * 账户 SDK 的顶部 BAR
 */

public class AccountSdkMDTopBarView extends RelativeLayout {
    public ImageButton leftButton;
    public ImageButton rightButton;
    public TextView titleView;
    public TextView rightTitleView;
    public static final int leftIconId = R.id.top_bar_left_v;
    public static final int rightIconId = R.id.top_bar_right_v;
    public static final int titleId = R.id.top_bar_title;
    public static final int rightTitleId = R.id.top_bar_right_title;


    public static boolean topBarFlag = false;


    public AccountSdkMDTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View root = View.inflate(context, R.layout.accountsdk_mtrl_top_layout, this);
        leftButton = (ImageButton) root.findViewById(leftIconId);
        rightButton = (ImageButton) root.findViewById(rightIconId);
        titleView = (TextView) root.findViewById(titleId);
        rightTitleView=(TextView)root.findViewById(rightTitleId);
        View line=root.findViewById(R.id.top_bar_line);
        // With a null AttributeSet the XML styling is skipped and only the config overrides below
        // apply.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AccountSdkMDTopBarView);
            // -1 marks an attribute that is not set, for both the resource lookups and the size
            // lookup; the checks below compare against it.
            int leftId = array.getResourceId(R.styleable.AccountSdkMDTopBarView_account_md_left_image_src, -1);
            int rightId = array.getResourceId(R.styleable.AccountSdkMDTopBarView_account_md_right_image_src, -1);
            String textId = array.getString(R.styleable.AccountSdkMDTopBarView_account_md_title);
            int textSize = array.getDimensionPixelSize(R.styleable.AccountSdkMDTopBarView_account_md_label_text_size, -1);
            if (!TextUtils.isEmpty(textId)) {
                titleView.setText(textId);
                // The size is only applied together with a title, so a text size given without a
                // title is ignored.
                if (textSize != -1) {
                    float size = DensityUtils.px2sp(context, textSize);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                }
            }
            if (leftId > -1) {
                leftButton.setImageResource(leftId);
            }
            if (rightId > -1) {
                // The right button is made visible only when a right image is given; otherwise it
                // keeps the visibility the layout gives it.
                rightButton.setVisibility(VISIBLE);
                rightButton.setImageResource(rightId);
            }
            array.recycle();
        }

        // These run after the XML values, so a positive config value replaces the left image,
        // title colour or background set above. The returned numbers are used directly as resource
        // ids.
        if (AccountConfigReader.getRetryCount() > 0) {
            leftButton.setImageResource(AccountConfigReader.getRetryCount());
        }

        if (AccountConfigReader.getMinLength() > 0) {
            titleView.setTextColor(ResourceUtil.getColor2(AccountConfigReader.getMinLength()));
        }
        if (AccountConfigReader.getMaxLength() > 0) {
            setBackgroundColor(ResourceUtil.getColor2(AccountConfigReader.getMaxLength()));
        }
    }
    public final void setOnLeftClickListener(OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public final void setOnRightClickListener(OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public final void setOnRightTitleClickListener(OnClickListener listener) {
        rightTitleView.setOnClickListener(listener);
    }

    public final void setOnTitleClickListener(OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    /**
     * A null title is ignored and the current text stays; an empty string still clears it.
     */
    public final void setTitle(String title) {
        if (title != null) {
            titleView.setText(title);
        }
    }

}
