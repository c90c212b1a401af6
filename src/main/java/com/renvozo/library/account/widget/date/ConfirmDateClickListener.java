/*
 * Handles the confirm button of the date-picker dialog. It reads the three wheels into a
 * year-MM-dd string and compares it as text with the callback's latest allowed date. A later date
 * shows an illegal-date toast; otherwise the date is sent to the web view's JS handler. The dialog
 * is dismissed in both cases. The callback must be an
 * AccountSdkWebViewFragment.SelectDateCallback, since it is cast without a check.
 */
package com.renvozo.library.account.widget.date;

import android.app.Dialog;
import android.view.View;

import com.renvozo.library.account.R;
import com.renvozo.library.account.fragment.AccountSdkWebViewFragment;
import com.renvozo.library.account.protocol.AccountSdkJsFunSelectDate;
import com.renvozo.library.account.widget.date.wheel.AccountSdkWheelView;

import app.util.StringHelper;
import java.util.Calendar;

public final class ConfirmDateClickListener implements View.OnClickListener {
    public final DatePickerUtils.DatePickerCallback callback;

    public final AccountSdkWheelView yearWheel;

    public final AccountSdkWheelView monthWheel;

    public final AccountSdkWheelView dayWheel;

    public final Dialog dialog;

    public ConfirmDateClickListener(DatePickerUtils.DatePickerCallback callback, AccountSdkWheelView yearWheel, AccountSdkWheelView monthWheel, AccountSdkWheelView dayWheel, Dialog dialog) {
        this.callback = callback;
        this.yearWheel = yearWheel;
        this.monthWheel = monthWheel;
        this.dayWheel = dayWheel;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DatePickerUtils.DatePickerCallback callback = this.callback;
        // Year item 0 stands for baseYear - YEAR_OFFSET; with baseYear 2024 and an offset of 100,
        // item 124 is 2024.
        int yearOffset = DatePickerUtils.baseYear - DatePickerUtils.YEAR_OFFSET;
        int year = this.yearWheel.getCurrentItem() + yearOffset;
        // The wheels are zero-based, so item 0 means month 1 or day 1.
        int month = this.monthWheel.getCurrentItem() + 1;
        int day = this.dayWheel.getCurrentItem() + 1;
        AccountSdkWebViewFragment.SelectDateCallback selectCallback = (AccountSdkWebViewFragment.SelectDateCallback) callback;
        // The zero padding from formatDate keeps text comparison in date order; for example,
        // "2024-03-05" sorts before "2024-12-01".
        String date = year + "-" + DatePickerUtils.formatDate(month, day, "-");
        // A date later than the callback's latest date is rejected
        if (date.compareTo(selectCallback.latestDate.get(Calendar.YEAR) + "-" + DatePickerUtils.formatDate(selectCallback.latestDate.get(Calendar.MONTH) + 1, selectCallback.latestDate.get(Calendar.DAY_OF_MONTH), "-")) > 0) {
            selectCallback.fragment.showToastRes(R.string.accountsdk_please_set_legal_date);
        } else {
            // Produces a JS object literal such as {date:'2024-03-05'} for the handler named by
            // AccountSdkJsFunSelectDate.handler.
            String dateJson = StringHelper.concatThree("{date:'", date, "'}");
            AccountSdkWebViewFragment fragment = selectCallback.fragment;
            String callbackName = AccountSdkJsFunSelectDate.handler;
            fragment.loadJs(fragment.buildJsCall(callbackName, dateJson));
        }
        // This runs after both branches, so a rejected date also closes the picker.
        this.dialog.dismiss();
    }
}
