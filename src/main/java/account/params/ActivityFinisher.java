/*
 * Holds an optional Activity with an enabled flag; finishActivity finishes that Activity when one
 * was given and otherwise does nothing.
 */
package account.params;

import android.app.Activity;

import androidx.annotation.Nullable;

/**
 * 绑定 Activity，若存在则销毁。
 */
public class ActivityFinisher {

    public final boolean enabled;
    @Nullable
    public final Activity activity;

    public ActivityFinisher(Activity activity, int tag, boolean enabled) {
        this.enabled = enabled;
        this.activity = activity;
    }

    /**
     * A null Activity makes this call a no-op rather than a NullPointerException.
     */
    public void finishActivity() {
        if (activity != null)
            activity.finish();
    }
}
