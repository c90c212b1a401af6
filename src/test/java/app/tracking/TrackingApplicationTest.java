/*
 * Checks that TrackingApplication.currentApplication holds the running application under both
 * AppApplication and ManhattanApp. It then starts an activity that asks for a German locale and
 * checks that the activity ends up with the application's locale instead.
 */
package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.renvozo.groupdating.ManhattanApp;
import com.renvozo.manhattan.AppApplication;
import com.renvozo.testing.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

/** The app classes hold the app context, and LocaleManager gives each new activity the app's locale. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class TrackingApplicationTest extends AppTestBase {

    /** An activity whose context carries another locale than the application's. */
    public static class GermanActivity extends Activity {
        /**
         * Wraps the base context in a copy of its configuration with Locale.GERMANY before
         * attaching it, so without any other step the activity's resources would be German.
         */
        @Override
        protected void attachBaseContext(Context base) {
            Configuration configuration = new Configuration(base.getResources().getConfiguration());
            configuration.setLocale(Locale.GERMANY);
            super.attachBaseContext(base.createConfigurationContext(configuration));
        }
    }

    /**
     * Runs with the class-level AppApplication.
     */
    @Test
    public void manhattanHoldsItselfAndNewActivitiesTakeTheAppLocale() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, TrackingApplication.currentApplication);
        Locale appLocale = app.getResources().getConfiguration().locale;
        // If the app's locale were already German, the last assert would pass without showing
        // anything.
        assertNotEquals(Locale.GERMANY, appLocale);

        Activity activity = Robolectric.buildActivity(GermanActivity.class).create().get();
        // After create(), the activity's locale equals the application's and not the German one it
        // attached.
        assertEquals(appLocale, activity.getResources().getConfiguration().locale);
    }

    /**
     * The method-level Config replaces the class's application with ManhattanApp for this test
     * only.
     */
    @Test
    @Config(application = ManhattanApp.class)
    public void groupdatingHoldsItself() {
        assertSame(ManhattanApp.getInstance(), TrackingApplication.currentApplication);
    }
}
