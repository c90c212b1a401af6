/*
 * Checks that starting ManhattanApp under Robolectric makes the application its own singleton and
 * app context, the context that Utils uses, and a started Koin global context. It also checks that
 * the lazy APM singleton was already created during startup.
 */
package com.renvozo.groupdating;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.renvozo.groupdating.utils.thirdparty.apm.ApmUtils;
import com.renvozo.testing.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ManhattanApp.class)
public class ManhattanAppTest extends AppTestBase {
    @Test
    public void applicationStartsKoinApmAndHoldsItself() throws ReflectiveOperationException {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(ManhattanApp.class, app.getClass());
        assertSame(app, ManhattanApp.getInstance());
        assertSame(app, ManhattanApp.getAppContext());
        assertSame(app, Utils.getApp());
        assertNotNull(GlobalContext.INSTANCE.getOrNull());
        // APM: ApmUtils.instance, started with the application, as manhattan's does
        java.lang.reflect.Field apm = ApmUtils.class.getDeclaredField("instance$delegate");
        apm.setAccessible(true);
        assertTrue(((kotlin.Lazy<?>) apm.get(null)).isInitialized());
    }
}
