package com.renvozo.testing;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;

import com.renvozo.backend.BackendServer;
import com.renvozo.library.abtesting.ABTestingManager;
import com.renvozo.library.analytics.core.provider.ActivityTaskProvider;
import com.renvozo.library.analytics.sdk.db.EventContentProvider;
import com.renvozo.manhattan.ui.home.MainActivity;
import com.renvozo.manhattan.utils.UserManager;
import com.tencent.imsdk.v2.V2TIMManager;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.bridge.BridgeService;

import com.renvozo.backend.Store;
import com.renvozo.library.account.bean.AccountSdkLoginConnectBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.HandlerPoster;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFileObserver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import activity.session.AppAnalyzer;
import analytics.device.info.EventStoreManager;
import analytics.file.watch.FileHelper;
import app.account.event.AccountSdkFacade;
import app.account.flow.AccountLoginHelper;
import app.analytics.AgentHolder;
import app.analytics.BaseAgent;
import app.storage.BasePrefsStorage;
import app.gid.GidHelper;
import app.gid.RetryState;
import app.transfer.config.ServerEnv;
import puff.tokencache.PuffDbHelper;
import puff.tokencache.PuffTokenManager;
import analytics.dispatch.HandlerExecutor;
import analytics.dispatch.IdleHandlerQueue;
import analytics.dispatch.ThreadSwitchDispatcher;

/**
 * Base of the Robolectric tests: Robolectric makes a new application (and so a new Koin start and a new analytics
 * agent) for each test in one JVM, where a device makes one per process. After each test: stop Koin, drop the
 * agent and the analytics state its process keeps (open pages, session, gid refresh, A/B request, an idle-handler
 * registration still queued), and put back the uncaught-exception handler that the agent replaced. The analytics
 * dispatcher, one per process, holds its tasks until its looper thread sees a ready context, retrying every 100 ms on
 * the test clock; the looper reset after a test that never ran the clock would drop that retry and leave the tasks of
 * every later test waiting, so the test clock runs here until the dispatcher is attached and the agent's start has ended.
 */
public abstract class AppTestBase {
    /** The port of every backend replacement that {@link #appBackend} starts in this JVM; the base URL points there between tests. */
    private static final int appBackendPort = freePort();
    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    /**
     * A new backend replacement for tests that go through the programs' API clients (stop it after the class): each
     * program builds its Retrofit service once per process, with the base URL of that moment, so every such server
     * of one JVM takes the same port, and each test class starts with the base URL there (a class that starts a server of its own sets it after).
     */
    protected static BackendServer appBackend() {
        BackendServer server = new BackendServer().start(appBackendPort);
        ServerEnv.setBaseUrl(server.baseUrl());
        return server;
    }

    /** A new account of the backend replacement with a session for token; returns its id. */
    public static long signUp(BackendServer server, String token, String name) {
        Store store = server.store();
        synchronized (store) {
            Store.Account account = new Store.Account();
            account.id = store.nextId();
            account.screenName = name;
            store.accounts.put(account.id, account);
            Store.Session session = new Store.Session();
            session.accessToken = token;
            session.uid = account.id;
            session.expiresAt = System.currentTimeMillis() / 1000 + 3600;
            store.sessions.put(token, session);
            return account.id;
        }
    }

    /**
     * Signs uid in on the account layer with token, as a finished login leaves it (the step LoginSuccessUtil takes):
     * the programs read the token and uid from there.
     */
    protected static void signInAccount(String token, long uid) {
        signInAccount(token, uid, null);
    }

    /** As {@link #signInAccount(String, long)}, for an account whose phone is bound (a like or comment needs one). */
    protected static void signInAccount(String token, long uid, String phone) {
        AccountSdkLoginConnectBean bean = new AccountSdkLoginConnectBean();
        bean.setAccess_token(token);
        bean.setExpires_at(System.currentTimeMillis() / 1000 + 3600);
        bean.setId_ex(String.valueOf(uid));
        if (phone != null) {
            bean.setUser_ex("{\"id\":" + uid + ",\"phone\":\"" + phone + "\"}");
        }
        AccountLoginHelper.saveLoginState(bean, AccountSdkFacade.config.getClientId());
    }

    /**
     * After {@link #signInAccount}: opens manhattan's main screen, which for the kept login loads the profile into
     * UserManager (and logs IM in), waits for that profile and closes the screen again.
     */
    protected static void loadManhattanProfile() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> UserManager.currentUser() != null);
        main.pause().stop().destroy();
    }

    /** Waits up to 20 s for condition, letting the main looper and the test clock run meanwhile. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // the analytics threads' delayed tasks run on the test clock: let 50 ms pass on it too
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** The permission library asks through its bridge service: binds it for this application, as a device would. */
    protected static void bindPermissionBridgeService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bridge = new Intent().setAction(AndPermission.bridgeAction(app, null)).setPackage(app.getPackageName());
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bridge, new ComponentName(app, BridgeService.class),
                Robolectric.setupService(BridgeService.class).onBind(bridge));
    }

    /** The parameters (JSON text) of each eventId event in the analytics event store of this application. */
    protected static List<String> storedEventParams(String eventId) {
        Application app = RuntimeEnvironment.getApplication();
        List<String> params = new ArrayList<>();
        try (Cursor cursor = app.getContentResolver().query(EventStoreManager.eventsUri(app), null, "event_id=?",
                new String[]{eventId}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                params.add(cursor.getString(cursor.getColumnIndexOrThrow("params")));
            }
        }
        return params;
    }

    private static int freePort() {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @BeforeClass
    public static void pointAtAppBackend() {
        ServerEnv.setBaseUrl("http://127.0.0.1:" + appBackendPort + "/");
    }

    /**
     * The agent's shared storage watches its file for the process's lifetime; each test's agent would keep one inotify
     * instance, and past the system's limit (128 by default) a new agent's storage never loads.
     */
    private static void stopStorageObserver() {
        AgentHolder holder = BaseAgent.holder;
        Object agent = holder == null ? null : holder.getAgent();
        if (agent instanceof BaseAgent && ((BaseAgent) agent).controller.storage.sharedStorage instanceof BasePrefsStorage) {
            FileHelper file = ((BasePrefsStorage) ((BaseAgent) agent).controller.storage.sharedStorage).file;
            if (file != null && file.observer != null) {
                // Robolectric's observer keeps its watch service open after stopWatching: close it too
                ShadowFileObserver shadow = Shadow.extract(file.observer);
                file.observer.stopWatching();
                try {
                    java.lang.reflect.Field service = ShadowFileObserver.class.getDeclaredField("watchService");
                    service.setAccessible(true);
                    ((java.nio.file.WatchService) service.get(shadow)).close();
                } catch (ReflectiveOperationException | java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * Whether an agent's start still runs on its own thread: a task it posts to the analytics thread after the test
     * (a GID refresh) would run with no application and end that thread, and every later analytics task with it.
     */
    private static boolean agentStarting() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("MtAnalytics-init".equals(thread.getName())) {
                return true;
            }
        }
        return false;
    }

    /** The IM stand-in keeps its login, users, groups and conversations for the process; each test starts as a new install. */
    private static void clearIm() {
        try {
            for (String name : new String[]{"users", "groups", "members", "recvOpts", "conversations"}) {
                java.lang.reflect.Field field = V2TIMManager.class.getDeclaredField(name);
                field.setAccessible(true);
                ((java.util.Map<?, ?>) field.get(V2TIMManager.getInstance())).clear();
            }
            V2TIMManager.getInstance().logout(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * EventBus hands events for the main thread from other threads to one message on the main looper and sends no
     * other until that one has run. A message that the looper reset after the last test dropped would hold back every
     * such event for the rest of the JVM (a login, a publish): the posts it carried are dropped with it.
     */
    @Before
    public void releaseEventBusMainPoster() throws Exception {
        java.lang.reflect.Field field = EventBus.class.getDeclaredField("mainThreadPoster");
        field.setAccessible(true);
        HandlerPoster poster = (HandlerPoster) field.get(EventBus.getDefault());
        java.lang.reflect.Field active = HandlerPoster.class.getDeclaredField("handlerActive");
        active.setAccessible(true);
        synchronized (poster) {
            if ((boolean) active.get(poster) && !poster.hasMessages(0)) {
                java.lang.reflect.Field queue = HandlerPoster.class.getDeclaredField("queue");
                queue.setAccessible(true);
                java.lang.reflect.Method poll = queue.getType().getDeclaredMethod("poll");
                poll.setAccessible(true);
                while (poll.invoke(queue.get(poster)) != null) {
                    // each post goes with the message that was to carry it
                }
                active.set(poster, false);
            }
        }
    }

    @After
    public void stopKoin() throws InterruptedException {
        for (int i = 0; i < 500 && (!(ThreadSwitchDispatcher.instance.dispatcher instanceof HandlerExecutor) || agentStarting()); i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // a task still queued there (a delayed GID refresh) would run between tests, with no application, and end the thread
        if (ThreadSwitchDispatcher.instance.dispatcher instanceof HandlerExecutor) {
            ((HandlerExecutor) ThreadSwitchDispatcher.instance.dispatcher).handler.removeCallbacksAndMessages(null);
        }
        GlobalContext.INSTANCE.stop();
        stopStorageObserver();
        BaseAgent.holder = null;
        // a late caller would otherwise take the ended agent back from the provider, and the next application's agent
        // would be refused as a second one
        EventContentProvider.instance = null;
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
        IdleHandlerQueue.idleHandlers = null;
        // the server env switch lives in a preference store that utilcode keeps past the application: a test that
        // switched it would have every later API client built against another server
        ServerEnv.INSTANCE.setServerEnv(ServerEnv.SERVER_ENV_PARAM_RELEASE);
        clearIm();
        // the manhattan program's loaded profile lives in memory, for its process only
        UserManager.setUser(null);
        // the upload tokens a backend handed out are cached in the process's database helper; the next test's backend knows none of them
        PuffTokenManager.instance = null;
        PuffDbHelper.instance = null;
    }
}
