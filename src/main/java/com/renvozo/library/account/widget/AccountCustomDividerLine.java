/*
 * A divider that is always 0.5dp tall, whatever the layout asks. Its two-argument constructor
 * colors it from the login configuration, or from a fallback color resource when no color is
 * configured.
 */
package com.renvozo.library.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.renvozo.library.account.R;

import app.account.event.AccountSdkFacade;
import app.account.flow.LoginConfig;
import app.locale.DensityUtils;

public class AccountCustomDividerLine extends View {
    /**
     * Shared by all dividers and computed on the first measure; 0 means not yet computed.
     */
    public static int dividerHeight;

    public AccountCustomDividerLine(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dividerHeight == 0) {
            // 固定高度为 0.5dp
            dividerHeight = DensityUtils.dip2px(0.5f);
        }

        // The height spec is replaced with EXACTLY dividerHeight, while the width follows the
        // parent's spec unchanged.
        super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(dividerHeight, MeasureSpec.EXACTLY)
        );
    }


    public AccountCustomDividerLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LoginConfig loginConfig = AccountSdkFacade.getUser();
        if (loginConfig != null && loginConfig.dividerLineColor != 0) {
            this.setBackgroundColor(context.getResources().getColor(loginConfig.dividerLineColor));
        } else {
            this.setBackgroundColor(context.getResources().getColor(R.color.account_color_cccccc));
        }
    }

}
