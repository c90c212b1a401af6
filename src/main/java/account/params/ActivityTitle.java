/*
 * Pairs an Activity with a title, both taken from the constructor's first two arguments into
 * public mutable fields.
 */
package account.params;

import android.app.Activity;

public class ActivityTitle {
    public Activity activity;
    public String title;

    public ActivityTitle(Activity activity, String title, String text) {
        this.activity = activity;
        this.title = title;
    }
}
