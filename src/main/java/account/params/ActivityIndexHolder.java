/*
 * Parameter type taking an Activity and an int tag; it declares no fields.
 */
package account.params;

import android.app.Activity;

public class ActivityIndexHolder {
    public ActivityIndexHolder(Activity activity, int tag) {

    }
}
