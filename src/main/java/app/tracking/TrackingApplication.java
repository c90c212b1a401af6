/*
 * Keeps the running Application in a static field at creation. It refreshes LocaleManager's locale
 * list and registers its activity and component callbacks, so the manager receives later lifecycle
 * and configuration events.
 */
package app.tracking;

import android.app.Application;

import app.locale.LocaleManager;

public class TrackingApplication extends Application {

    // The current application instance
    public static Application currentApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        currentApplication = this;

        LocaleManager manager = LocaleManager.INSTANCE;
        Application app = currentApplication;
        manager.refreshLocaleList();
        app.registerActivityLifecycleCallbacks(manager.activityCallbacks);
        app.registerComponentCallbacks(manager.componentCallbacks);
    }
}
