/*
 * Parameter type taking an Activity and a text string; it declares no fields.
 */
package account.params;

import android.app.Activity;

/**
 * 包含文本
 */
public class ActivityTextHolder {
    public ActivityTextHolder(Activity activity, String text) {
    }
}
