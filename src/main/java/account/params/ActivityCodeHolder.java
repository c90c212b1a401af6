/*
 * Parameter type taking an Activity, account, type and id; it declares no fields.
 */
package account.params;

import android.app.Activity;

public class ActivityCodeHolder {

    public ActivityCodeHolder(Activity activityRef, String account, int type, String adid) {
    }
}
