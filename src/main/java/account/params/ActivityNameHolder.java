/*
 * Carries a nullable Activity and a title, both copied from the constructor and left public and
 * mutable, so readers must null-check the Activity.
 */
package account.params;

import android.app.Activity;

import androidx.annotation.Nullable;

public class ActivityNameHolder {
    @Nullable
    public Activity activity;
    public String title;

    public ActivityNameHolder(@Nullable Activity activity, String phoneNumber, String title, @Nullable String agreementTextLongTw) {
        this.activity = activity;
        this.title = title;
    }
}
