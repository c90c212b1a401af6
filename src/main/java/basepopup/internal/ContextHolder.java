/*
 * Holds one shared ContextHolder, created when InstanceHolder loads, with a weak reference to an
 * Activity and a volatile static Application field.
 */
package basepopup.internal;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;

public final class ContextHolder{
    public WeakReference<Activity> activityRef;
    public volatile static Application application;

    private ContextHolder() {
    }

    public static class InstanceHolder {
        public static ContextHolder instance = new ContextHolder();

        private InstanceHolder() {
        }
    }



}
