/*
 * Parameter type with two public strings, primary and secondary, which the constructor leaves null
 * for callers to assign.
 */
package account.params;

import android.app.Activity;

/**
 * Activity 与一个 boolean 值绑定，
 */
public class ActivityFlagHolder {
    public String primary;
    public String secondary;

    public ActivityFlagHolder(Activity activity, boolean typeTwo) {
    }
}
