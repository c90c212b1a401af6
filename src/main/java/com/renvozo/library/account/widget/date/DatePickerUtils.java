/*
 * Shared date-picker helpers and state. YEAR_OFFSET and baseYear fix which year the first
 * year-wheel item stands for. formatDate zero-pads two numbers. updateDateViews refreshes the date
 * label and rebuilds the day wheel to fit the selected month.
 */
package com.renvozo.library.account.widget.date;

import android.widget.TextView;

import com.renvozo.library.account.widget.date.wheel.AccountSdkWheelView;

import app.util.StringHelper;

import com.renvozo.library.account.widget.date.wheel.WheelNumericAdapter;

import java.util.Calendar;

public class DatePickerUtils {
    public interface DatePickerCallback {
        void submit(Calendar date);
    }
    
    public static int YEAR_OFFSET = 100;
    
    /**
     * This class never sets it, so it stays 0 until assigned elsewhere; the year for a wheel index
     * is baseYear - YEAR_OFFSET + index.
     */
    public static int baseYear;
    
    // Joins two numbers with the separator, padding values below 10 with a leading zero
    public static String formatDate(int first, int second, String separator)
    {
        final String firstText = StringHelper.concatStringInt("", first);
        final String secondText = StringHelper.concatStringInt("", second);
        // For example, formatDate(3, 12, "-") returns "03-12".
        return StringHelper.concatThree(first < 10 ? StringHelper.concatStringInt("0", first) : firstText, separator, second < 10 ? StringHelper.concatStringInt("0", second) : secondText);
    }
    
    public static void updateDateViews(AccountSdkWheelView yearWheel, AccountSdkWheelView monthWheel, AccountSdkWheelView dayWheel, TextView dateText)
    {
        final StringBuilder sb = new StringBuilder();
        sb.append(DatePickerUtils.baseYear - DatePickerUtils.YEAR_OFFSET + yearWheel.getCurrentItem());
        sb.append("-");
        StringHelper.appendFormatted("%02d", new Object[]{monthWheel.getCurrentItem() + 1}, sb, "-");
        sb.append(String.format("%02d", dayWheel.getCurrentItem() + 1));
        dateText.setText((CharSequence)sb.toString());
        final Calendar instance = Calendar.getInstance();
        // The day is set to 1 before the year and month so the new month cannot roll over, as
        // January 31 would when moved to February. Field 5 is DAY_OF_MONTH, 1 is YEAR and 2 is the
        // zero-based MONTH, which matches the wheel.
        instance.set(5, 1);
        instance.set(1, DatePickerUtils.baseYear - DatePickerUtils.YEAR_OFFSET + yearWheel.getCurrentItem());
        instance.set(2, monthWheel.getCurrentItem());
        // For February 2024 this gives 29, so the day wheel shows 1 to 29.
        final int actualMaximum = instance.getActualMaximum(5);
        dayWheel.setAdapter(new WheelNumericAdapter(1, actualMaximum, null));
        // This keeps the current day if the month has it, otherwise it picks the last day; for
        // example, item 30 becomes min(29, 31) - 1 = item 28, which is day 29.
        dayWheel.setCurrentItem(Math.min(actualMaximum, dayWheel.getCurrentItem() + 1) - 1, true);
    }
}
