package com.renvozo.manhattan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;

import android.app.Application;

import app.base.core.network.api.BillboardApi;
import com.blankj.utilcode.util.Utils;
import com.renvozo.manhattan.model.api.RetrofitClient;
import com.renvozo.manhattan.model.repository.ZitiaoRepository;
import com.renvozo.manhattan.utils.thirdparty.apm.ApmUtils;
import com.renvozo.testing.AppTestBase;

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
        // APM: the uploader is built from the manifest's APM settings
        assertTrue(ApmUtils.Companion.getInstance().isInitialized());
        assertEquals("manhattan", ApmUtils.Companion.getInstance().getValue().getApm().params.appKey);
    }
}
