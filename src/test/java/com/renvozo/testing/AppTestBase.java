package com.renvozo.testing;

import com.renvozo.library.abtesting.ABTestingManager;
import com.renvozo.library.analytics.core.provider.ActivityTaskProvider;

import org.junit.After;
import org.koin.core.context.GlobalContext;

import activity.session.AppAnalyzer;
import app.analytics.BaseAgent;
import app.gid.GidHelper;
import app.gid.RetryState;

/**
 * Base of the Robolectric tests: Robolectric makes a new application (and so a new Koin start and a new analytics
 * agent) for each test in one JVM, where a device makes one per process. After each test: stop Koin, drop the
 * agent and the analytics state its process keeps (open pages, session, gid refresh, A/B request), and put back the
 * uncaught-exception handler that the agent replaced.
 */
public abstract class AppTestBase {
    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stop();
        BaseAgent.holder = null;
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);

        ActivityTaskProvider.pageTracker.sessionCounts.clear();
        ActivityTaskProvider.appState = 0;
        AppAnalyzer launch = ActivityTaskProvider.launchTracker;
        launch.activityCount.set(0);
        launch.isFirstLaunch.set(true);
        launch.hasNewSession.set(false);
        launch.pendingEnd.set(null);
        launch.sessionRef = null;
        launch.currentSession.sessionId = null;
        launch.status = 0;
        GidHelper.updating = false;
        GidHelper.lastActiveTime = 0;
        GidHelper.updateCount = 0;
        GidHelper.cachedInfo = null;
        RetryState.getInstance().retryCount = 0;
        ABTestingManager.requestStarted = null;
        ABTestingManager.lastRequestTime = 0;
        ABTestingManager.cachedData = null;
        ABTestingManager.memCache = null;
    }
}
