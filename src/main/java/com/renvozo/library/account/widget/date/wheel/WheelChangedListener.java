/*
 * Callback for a change in a wheel's selection, given the old and new values.
 */
package com.renvozo.library.account.widget.date.wheel;


public interface WheelChangedListener {
    void onChanged(AccountSdkWheelView wheel, int oldValue, int newValue);
}
