/*
 * Click listener with the same behaviour as WheelIncrementClickListener: it moves its wheel
 * forward one item through setCurrentItem.
 */
package com.renvozo.library.account.widget.date;

import android.view.View;

import com.renvozo.library.account.widget.date.wheel.AccountSdkWheelView;

public final class WheelIncrementClickListenerAlt implements View.OnClickListener {
    public final AccountSdkWheelView wheel;

    public WheelIncrementClickListenerAlt(AccountSdkWheelView wheel) {
        this.wheel = wheel;
    }

    @Override
    public void onClick(View v) {
        this.wheel.setCurrentItem(this.wheel.getCurrentItem() + 1, true);
    }
}
