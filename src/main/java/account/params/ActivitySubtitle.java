/*
 * Carries a nullable Activity and a subtitle, taken from the constructor's first and third
 * arguments into public fields.
 */
package account.params;

import android.app.Activity;

import androidx.annotation.Nullable;

public class ActivitySubtitle {

    @Nullable
    public Activity activity;
    public String subtitle;

    public ActivitySubtitle(@Nullable Activity act, String title, String subtitle, String extra) {
        this.activity = act;
        this.subtitle = subtitle;
    }
}
