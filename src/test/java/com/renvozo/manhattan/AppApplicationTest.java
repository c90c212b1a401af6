package com.renvozo.manhattan;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.renvozo.testing.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest extends AppTestBase {
    @Test
    public void manifestApplicationStartsKoinAndHoldsItself() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(AppApplication.class, app.getClass());
        assertSame(app, AppApplication.instance());
        assertSame(app, Utils.getApp());
        assertNotNull(GlobalContext.INSTANCE.getOrNull());
    }
}
