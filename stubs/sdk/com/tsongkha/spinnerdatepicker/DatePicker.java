/* Stand-in for the SpinnerDatePicker library (com.tsongkha.spinnerdatepicker), which no registry serves. Written from the app's call sites. */
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import java.util.Calendar;

/** Three spinners (year, month, day) kept within a min and max date. */
public class DatePicker extends LinearLayout {
    private final NumberPicker yearSpinner;
    private final NumberPicker monthSpinner;
    private final NumberPicker daySpinner;
    private final Calendar minDate;
    private final Calendar maxDate;

    DatePicker(Context context, int spinnerTheme, Calendar defaultDate, Calendar minDate, Calendar maxDate,
               boolean isDayShown) {
        super(spinnerTheme != 0 ? new ContextThemeWrapper(context, spinnerTheme) : context);
        setOrientation(HORIZONTAL);
        this.minDate = minDate;
        this.maxDate = maxDate;
        Context themed = getContext();
        yearSpinner = new NumberPicker(themed);
        monthSpinner = new NumberPicker(themed);
        daySpinner = new NumberPicker(themed);
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        addView(yearSpinner, lp);
        addView(monthSpinner, new LayoutParams(lp));
        addView(daySpinner, new LayoutParams(lp));
        daySpinner.setVisibility(isDayShown ? VISIBLE : GONE);
        yearSpinner.setMinValue(minDate.get(Calendar.YEAR));
        yearSpinner.setMaxValue(maxDate.get(Calendar.YEAR));
        NumberPicker.OnValueChangeListener onChange = (picker, oldVal, newVal) -> update(getYear(), getMonth(), getDayOfMonth());
        yearSpinner.setOnValueChangedListener(onChange);
        monthSpinner.setOnValueChangedListener(onChange);
        daySpinner.setOnValueChangedListener(onChange);
        update(defaultDate.get(Calendar.YEAR), defaultDate.get(Calendar.MONTH), defaultDate.get(Calendar.DAY_OF_MONTH));
    }

    /** Sets the date, clamped to the allowed range, and the spinner ranges that go with it. */
    private void update(int year, int month, int day) {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(year, month, 1);
        day = Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH));
        date.set(Calendar.DAY_OF_MONTH, day);
        if (date.before(minDate)) {
            date = (Calendar) minDate.clone();
        } else if (date.after(maxDate)) {
            date = (Calendar) maxDate.clone();
        }
        int y = date.get(Calendar.YEAR);
        int m = date.get(Calendar.MONTH);
        boolean minYear = y == minDate.get(Calendar.YEAR);
        boolean maxYear = y == maxDate.get(Calendar.YEAR);
        monthSpinner.setMinValue(minYear ? minDate.get(Calendar.MONTH) + 1 : 1);
        monthSpinner.setMaxValue(maxYear ? maxDate.get(Calendar.MONTH) + 1 : 12);
        boolean minMonth = minYear && m == minDate.get(Calendar.MONTH);
        boolean maxMonth = maxYear && m == maxDate.get(Calendar.MONTH);
        daySpinner.setMinValue(minMonth ? minDate.get(Calendar.DAY_OF_MONTH) : 1);
        daySpinner.setMaxValue(maxMonth ? maxDate.get(Calendar.DAY_OF_MONTH) : date.getActualMaximum(Calendar.DAY_OF_MONTH));
        yearSpinner.setValue(y);
        // Months show as the numbers 1 to 12 here, because no displayed values are set, while the
        // library's month spinner shows short month names.
        monthSpinner.setValue(m + 1);
        daySpinner.setValue(date.get(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return yearSpinner.getValue();
    }

    /** Zero-based, like Calendar.MONTH. */
    public int getMonth() {
        return monthSpinner.getValue() - 1;
    }

    public int getDayOfMonth() {
        return daySpinner.getValue();
    }
}
