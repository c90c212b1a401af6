package com.renvozo.manhattan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;

import android.app.Application;

import app.analytics.AnalyticsFacade;
import app.base.core.network.api.BillboardApi;
import app.network.metric.MonitorHolder;
import app.push.core.PushEnvironment;
import com.blankj.utilcode.util.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.renvozo.manhattan.libcore.intent.IntentHandleActivity;
import com.renvozo.manhattan.model.api.RetrofitClient;
import com.renvozo.manhattan.model.repository.ZitiaoRepository;
import com.renvozo.manhattan.ui.startup.StartupActivity;
import com.renvozo.manhattan.utils.thirdparty.apm.ApmUtils;
import com.renvozo.testing.AppTestBase;
import com.tencent.qcloud.tim.uikit.TUIKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest extends AppTestBase {
    @Test
    public void manifestApplicationStartsKoinApmAndHoldsItself() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(AppApplication.class, app.getClass());
        assertSame(app, AppApplication.instance());
        assertSame(app, Utils.getApp());
        assertNotNull(GlobalContext.INSTANCE.getOrNull());
        // the repository module: one API client under its spellings, the repositories on it
        assertSame(RetrofitClient.INSTANCE.getService(), KoinJavaComponent.get(BillboardApi.class));
        assertNotNull(KoinJavaComponent.get(ZitiaoRepository.class));
        // the SDKs started with this application: images, analytics, network metrics, push, the IM kit
        assertTrue(Fresco.hasBeenInitialized());
        assertNotNull(AnalyticsFacade.getAgent());
        assertSame(app, MonitorHolder.appContext);
        assertEquals(app.getPackageName(), MonitorHolder.getConfig().name);
        assertSame(app, PushEnvironment.appContext);
        assertSame(app, TUIKit.getAppContext());
        // push taps and links relaunch the program at its start screen
        assertSame(StartupActivity.class, IntentHandleActivity.launcherClass);
        // APM: the uploader is built from the manifest's APM settings
        assertTrue(ApmUtils.Companion.getInstance().isInitialized());
        assertEquals("manhattan", ApmUtils.Companion.getInstance().getValue().getApm().params.appKey);
    }
}
