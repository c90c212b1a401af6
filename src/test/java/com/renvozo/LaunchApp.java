package com.renvozo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.renvozo.backend.BackendServer;
import com.renvozo.groupdating.ManhattanApp;
import com.renvozo.testing.AppTestBase;
import com.renvozo.testing.Screenshots;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * Starts a program as a user would: its application class, then its launcher activity, and saves a screenshot to
 * app/target/screenshots/<program>.png; then lets the program's own splash delay run and saves the screen it opens next
 * (the law page on a first start) to <program>-next.png. Run through the README's start commands (mvn -B -Prun test [-Dprogram=...]).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp extends AppTestBase {
    private static BackendServer backend;

    /** The backend replacement runs before the application class starts. */
    @BeforeClass
    public static void startBackend() throws Exception {
        backend = appBackend();
        System.out.println("backend replacement at " + backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void manhattan() throws Exception {
        launch("manhattan", "com.renvozo.manhattan.ui.startup.StartupActivity");
    }

    @Test
    @Config(application = ManhattanApp.class)
    public void groupdating() throws Exception {
        launch("groupdating", "com.renvozo.groupdating.ui.splash.SplashActivity");
    }

    @SuppressWarnings("unchecked")
    private static void launch(String program, String launcher) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[" + program + "] application " + app.getClass().getName() + " started");
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(launcher);
        } catch (ClassNotFoundException e) {
            System.out.println("[" + program + "] launcher " + launcher + " is not in the build yet (build-exclude.txt)");
            return;
        }
        // the permission library asks through its bridge service, bound as a device binds it
        bindPermissionBridgeService();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, cls);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("[" + program + "] screenshot " + Screenshots.save(activity, program).getAbsolutePath());
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            System.out.println("[" + program + "] the launcher opened no next screen");
            return;
        }
        Activity shown = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next)
                .setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("[" + program + "] next screen " + shown.getClass().getName() + ": "
                + Screenshots.save(shown, program + "-next").getAbsolutePath());
    }
}
