/* Stand-in for the SpinnerDatePicker library (com.tsongkha.spinnerdatepicker), which no registry serves. Written from the app's call sites. */
package com.tsongkha.spinnerdatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import java.util.Calendar;

/** A dialog holding a spinner DatePicker; OK reports the picked date. */
public class DatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
    private final DatePicker datePicker;
    private final OnDateSetListener callBack;

    public interface OnDateSetListener {
        /** @param monthOfYear zero-based, like Calendar.MONTH */
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    public DatePickerDialog(Context context, int theme, int spinnerTheme, OnDateSetListener callBack,
                            Calendar defaultDate, Calendar minDate, Calendar maxDate, boolean isDayShown,
                            boolean isTitleShown) {
        super(context, theme);
        this.callBack = callBack;
        datePicker = new DatePicker(getContext(), spinnerTheme, defaultDate, minDate, maxDate, isDayShown);
        setView(datePicker);
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (OnClickListener) null);
        if (isTitleShown) {
            // This title is set once from the default date and never changes as the spinners turn,
            // while the library's dialog updates its title to follow the picked date.
            setTitle(defaultDate.get(Calendar.YEAR) + "-" + (defaultDate.get(Calendar.MONTH) + 1) + "-"
                    + defaultDate.get(Calendar.DAY_OF_MONTH));
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && callBack != null) {
            datePicker.clearFocus();
            callBack.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
    }
}
