/*
 * Wheel adapter over a run of consecutive integers, inclusive at both ends, with a default range
 * of 0 to 9. Items are formatted with format when one is set, otherwise as plain decimal.
 */
package com.renvozo.library.account.widget.date.wheel;

public class WheelNumericAdapter implements WheelAdapter {
    public int minValue = 0;

    public int maxValue = 9;

    public String format = null;

    public WheelNumericAdapter() {
    }

    public WheelNumericAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public WheelNumericAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = null;
    }

    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount())
            return null;
        // With a range of 1 to 31, index 0 gives "1", index 30 gives "31", and indexes outside 0
        // to 30 return null.
        int value = this.minValue + index;
        if (format != null)
            return String.format(format, new Object[] { Integer.valueOf(value) });
        return Integer.toString(value);
    }

    public int getItemsCount() {
        return this.maxValue - this.minValue + 1;
    }
}
