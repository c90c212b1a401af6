/*
 * Parameter type taking an Activity and a message string; it declares no fields.
 */
package account.params;

import android.app.Activity;

public class ActivityMessageHolder {

    public ActivityMessageHolder(Activity activity, String message) {

    }
}
