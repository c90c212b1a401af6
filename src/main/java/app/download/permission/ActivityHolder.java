/*
 * Wraps one Activity, fixed at construction, as an ActivityHost for callers that expect a host.
 */
package app.download.permission;

import android.app.Activity;

import app.core.sdk.support.callback.ActivityHost;

public final class ActivityHolder implements ActivityHost {

    public final Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }

}
