/*
 * Keeps activity resources in step with the application's locale through a single shared instance
 * that carries two callback objects. The lifecycle callback compares each newly created activity's
 * configured locale with the application's and, if they differ, copies the application
 * configuration onto the activity's resources. The component callback reacts to configuration
 * changes by calling refreshLocaleList. Both callback classes are inner classes, so each instance
 * is bound to the LocaleManager that created it, here INSTANCE.
 */
package app.locale;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;

import app.tracking.TrackingApplication;

import java.util.Locale;

public class LocaleManager {
    public static final LocaleManager INSTANCE;

    static {
        new Locale("th", "TH", "TH");
        new Locale("in", "ID");
        new Locale("vi", "VN");
        new Locale("hi", "IN");
        new Locale("bn", "IN");
        new Locale("bo", "CN");
        new Locale("es", "MX");
        new Locale("pt", "BR");
        INSTANCE = new LocaleManager();
    }

    public LocaleActivityCallbacks activityCallbacks = new LocaleActivityCallbacks();
    public LocaleConfigCallbacks componentCallbacks = new LocaleConfigCallbacks();

    private LocaleManager() {
    }

    public class LocaleActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Align the activity's locale with the application's configuration.
            Locale locale = activity.getResources().getConfiguration().locale;
            // Needs TrackingApplication.currentApplication to be set before any activity is created.
            Configuration configuration = TrackingApplication.currentApplication.getResources().getConfiguration();
            // Locale.equals compares language, country and variant, so an activity at en_US under
            // an application at in_ID is updated, while one already at in_ID is left alone.
            if (!locale.equals(configuration.locale)) {
                // Uses the application's display metrics with its configuration, so the activity's
                // resources take on the application's settings as a whole, not just the locale.
                activity.getResources().updateConfiguration(configuration,
                        TrackingApplication.currentApplication.getResources().getDisplayMetrics());
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    public class LocaleConfigCallbacks implements ComponentCallbacks {
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            // Every configuration change, not only a locale change, leads here.
            refreshLocaleList();
        }

        @Override
        public void onLowMemory() {

        }
    }

    public void refreshLocaleList() {
        // LocaleList exists only from API 24 (N) on, so on older devices this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList.getDefault();
        }
    }
}
