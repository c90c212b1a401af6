/*
 * Keeps the date label and the day wheel in step with the three date wheels. When a wheel it is
 * attached to stops scrolling, it passes all three wheels and the label to
 * DatePickerUtils.updateDateViews.
 */
package com.renvozo.library.account.widget.date;

import android.widget.TextView;

import com.renvozo.library.account.widget.date.wheel.AccountSdkWheelView;

import com.renvozo.library.account.widget.date.wheel.WheelScrollListener;

public final class DateWheelScrollListener implements WheelScrollListener {
    public final AccountSdkWheelView yearWheel;

    public final AccountSdkWheelView monthWheel;

    public final AccountSdkWheelView dayWheel;

    public final TextView dateText;

    public DateWheelScrollListener(AccountSdkWheelView yearWheel, AccountSdkWheelView monthWheel, AccountSdkWheelView dayWheel, TextView dateText) {
        this.yearWheel = yearWheel;
        this.monthWheel = monthWheel;
        this.dayWheel = dayWheel;
        this.dateText = dateText;
    }

    /**
     * Nothing is updated while a wheel is still moving.
     */
    @Override
    public void onScrollingStarted(AccountSdkWheelView wheel) {
    }

    @Override
    public void onScrollingFinished(AccountSdkWheelView wheel) {
        DatePickerUtils.updateDateViews(this.yearWheel, this.monthWheel, this.dayWheel, this.dateText);
    }
}
