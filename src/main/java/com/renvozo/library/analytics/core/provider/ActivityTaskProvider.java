package com.renvozo.library.analytics.core.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;

import app.util.StringHelper;
import activity.session.ActivityTaskParam;
import activity.session.AppAnalyzer;
import activity.session.DefaultLaunchTimer;
import activity.session.LaunchTimer;
import activity.session.NestedIntStore;
import activity.session.ProviderUris;
import activity.session.SessionInitTask;
import app.context.TeemoContext;
import analytics.event.model.EventInfo;
import logging.LogUtils;
import app.storage.PrefsKey;
import analytics.device.info.EventStoreManager;
import analytics.dispatch.ThreadSwitchDispatcher;

import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * Records activity lifecycle calls received through provider URIs and derives the app's state from them.
 */
public final class ActivityTaskProvider extends ContentProvider {
    private static final String TAG = "ActivityTaskProvider";

    /**
     * Page states of each activity set
     */
    public static final NestedIntStore pageTracker = new NestedIntStore();
    /**
     * State on app level
     */
    public static final AppAnalyzer launchTracker = new AppAnalyzer();
    public final UriMatcher uriMatcher = new UriMatcher(-1);
    public static int appState = 0;
    public Runnable pendingInvisibleRunnable;


    @Override
    public boolean onCreate() {
        Log.i(TAG, StringHelper.newBuilderFromString("On Create with pid:").append(Process.myPid()).toString());
        String authority = ProviderUris.getAuthority(getContext());
        uriMatcher.addURI(authority, "create", 1);
        uriMatcher.addURI(authority, "destroy", 2);
        uriMatcher.addURI(authority, "start", 3);
        uriMatcher.addURI(authority, "stop", 4);
        uriMatcher.addURI(authority, "crash", 5);
        uriMatcher.addURI(authority, "setStartSource", 6);
        uriMatcher.addURI(authority, "setAutoEventParams", 7);

        ThreadSwitchDispatcher.instance.post(new SessionInitTask(this));
        return true;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public String getType(@NonNull Uri uri) {
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        final int matched = uriMatcher.match(uri);
        LogUtils.debugFormat(TAG, "OnAction:%s with:%s", matched, uri);
        final String key = uri.getQueryParameter("key");
        String[] strings = key.split(":");
        int setKey = Integer.parseInt(strings[0]);
        int hashCode = Integer.parseInt(strings[1]);
        switch (matched) {
            case 1: {
                return handleCreate(setKey, hashCode, values);
            }
            case 3: {
                return handleStart(setKey, hashCode, values);
            }
            case 4: {
                return handleStop(setKey, hashCode, values);
            }
            case 2: {
                return handleDestroy(setKey, hashCode, values);
            }
            case 6: {
                NestedIntStore instance = pageTracker;
                int countBefore = instance.totalCount();

                AppAnalyzer appTracker = launchTracker;
                appTracker.currentPage = values.getAsString("startSource");

                return buildReturnUri(countBefore, countBefore, 0, 0);
            }
            case 7: {
                NestedIntStore instance = pageTracker;
                int countBefore = instance.totalCount();
                String event = uri.getQueryParameter("event");
                if ("app_start".equals(event)) {
                    launchTracker.launchValues = values;
                } else if ("app_end".equals(event)) {
                    launchTracker.stopValues = values;
                }
                return buildReturnUri(countBefore, countBefore, 0, 0);
            }
            default: {
                throw new UnsupportedOperationException(StringHelper.concatStrUri("Unsupported URL ", uri));
            }
        }
    }

    private Uri handleCreate(int set, int key, ContentValues values) {
        NestedIntStore instance = pageTracker;
        int countBefore = instance.totalCount();
        int instanceState = pageTracker.putValue(set, key, 1, 0);
        int countAfter = instance.totalCount();

        ActivityTaskParam pageInfo = buildPageInfo(key, countBefore, countAfter, instanceState, 1, values);

        AppAnalyzer appTracker = launchTracker;
        if (pageInfo.instanceId == 0 && pageInfo.activityId == 1) {
            appTracker.isActive.getAndSet(false);
            appTracker.status = 1;
        }
        //Update for first created page.
        if (appTracker.sessionRef == null && appTracker.activityCount.get() == 0 && !TextUtils.isEmpty(pageInfo.intent)) {
            appTracker.sessionRef = new SoftReference<>(pageInfo);
            LogUtils.debugFormat("AppAnalyzerImpl", "Save first opened PageInfo[%s]", pageInfo);
        }
        dispatchAppState(appTracker.status);
        return buildReturnUri(countBefore, countAfter, instanceState, 1);
    }

    private Uri handleStart(int setKey, int hashCode, ContentValues values) {
        NestedIntStore instance = pageTracker;
        int countBefore = instance.totalCount();
        int instanceState = instance.putValue(setKey, hashCode, 2, 0);
        int countAfter = instance.totalCount();
        ActivityTaskParam pageInfo = buildPageInfo(hashCode, countBefore, countAfter, instanceState, 2, values);
        final AppAnalyzer appTracker = launchTracker;
        if (appTracker.activityCount.incrementAndGet() == 1) {
            final boolean isFirstLaunch = appTracker.isFirstLaunch.getAndSet(false);
            appTracker.startSession();
            // Fall back to the first opened page's intent when this page has none.
            SoftReference<ActivityTaskParam> ref = appTracker.sessionRef;
            final ActivityTaskParam firstRef = ref != null ? ref.get() : null;
            final boolean cachedPageInfo = firstRef != null && !TextUtils.isEmpty(firstRef.intent);
            final boolean inputHasPage = !TextUtils.isEmpty(pageInfo.intent);
            String overwriteExtra = pageInfo.intent;
            if (cachedPageInfo && !inputHasPage) {
                overwriteExtra = firstRef.intent;
                LogUtils.debugFormat("AppAnalyzerImpl", "Override page started info[%s]", overwriteExtra);
            }
            final boolean firstOpen = appTracker.hasNewSession.getAndSet(false);
            LaunchTimer timer = appTracker.launchTimer;
            long startTime = pageInfo.time;
            String startSource = appTracker.currentPage;
            ContentValues launchValues = appTracker.launchValues;
            DefaultLaunchTimer launchTimer = (DefaultLaunchTimer) timer;
            boolean firstLaunch;
            if (isFirstLaunch) {
                SharedPreferences preferences = TeemoContext.getInstance().storage.getPrivatePrefs();
                boolean apkFirstLaunch = preferences.getBoolean("ApkFirstLaunch", true);
                if (apkFirstLaunch) {
                    preferences.edit().putBoolean("ApkFirstLaunch", false).apply();
                }
                firstLaunch = apkFirstLaunch;
            } else {
                firstLaunch = false;
            }
            // Build the launch source from the start intent's extras.
            if (startSource == null) {
                buildSource:
                {
                    if (!TextUtils.isEmpty(overwriteExtra)) {
                        HashMap<String, String> params = new HashMap<>();
                        String[] pairs = overwriteExtra.split("&");
                        for (String pair : pairs) {
                            String[] keyValue = pair.split("=");
                            if (keyValue.length >= 2) {
                                try {
                                    params.put(URLDecoder.decode(keyValue[0], "UTF-8"),
                                            URLDecoder.decode(keyValue[1], "UTF-8"));
                                } catch (UnsupportedEncodingException e) {
                                    LogUtils.error("StringUtil", "This method requires UTF-8 encoding support");
                                }
                            }
                        }
                        if (params.size() != 0) {
                            String data = params.get("data");
                            if (!TextUtils.isEmpty(data)) {
                                Uri dataUri = Uri.parse(data);
                                if (dataUri != null) {
                                    String sourceType = dataUri.getQueryParameter("source_type");
                                    String originAppKey = dataUri.getQueryParameter("origin_app_key");
                                    String positionId = dataUri.getQueryParameter("position_id");
                                    String creativeId = dataUri.getQueryParameter("creative_id");
                                    if (!TextUtils.isEmpty(originAppKey)
                                            && !TextUtils.isEmpty(positionId)
                                            && !TextUtils.isEmpty(creativeId)) {
                                        if (TextUtils.isEmpty(sourceType)) {
                                            sourceType = "0";
                                        }
                                        startSource = new StringBuilder()
                                                .append(sourceType == null || sourceType.length() == 0
                                                        ? "0" : sourceType).append('\u0007').append(originAppKey)
                                                .append('\u0007').append(positionId).append('\u0007')
                                                .append(creativeId).toString();
                                    } else {
                                        startSource = null;
                                    }
                                } else {
                                    startSource = null;
                                }
                                if (!TextUtils.isEmpty(startSource)) {
                                    break buildSource;
                                }
                            }
                            String action = params.get("action");
                            if (!TextUtils.isEmpty(action)) {
                                String categories = params.get("categories");
                                boolean launcherIntent = "android.intent.action.MAIN".equals(action) && categories != null
                                        && categories.contains("android.intent.category.LAUNCHER");
                                if (!launcherIntent && !"android.intent.action.MAIN".equals(action)) {
                                    startSource = "";
                                } else {
                                    startSource = "";
                                }
                            } else {
                                startSource = "";
                            }
                        } else {
                            startSource = "";
                        }
                    } else {
                        startSource = "";
                    }
                }
                LogUtils.debugFormat("LaunchCollector", "SourceBuild: [%s] to [%s]", overwriteExtra, startSource);
            } else {
                LogUtils.debugFormat("LaunchCollector", "SourceBuild: [%s]", startSource);
            }
            EventInfo.Builder builder = new EventInfo.Builder();
            builder.eventId = "app_start";
            builder.time = startTime;
            builder.eventType = 1;
            builder.eventSource = 1;
            builder.fromContentValues(launchValues);
            builder.putParam("first_start", firstOpen ? "1" : "0");
            builder.putParam("first_launch", firstLaunch ? "1" : "0");
            builder.putParam("launch_type", isFirstLaunch ? "0" : "1");
            if (launchTimer.launchTime == -1L
                    && (launchTimer.launchTime = TeemoContext.getInstance().storage.getValue(PrefsKey.lastTimeLaunchStarted).longValue()) == 0L) {
                launchTimer.launchTime = TeemoContext.getInstance().storage.getPrivatePrefs().getLong("LastLaunchStartTime", 0L);
            }
            builder.putParam("last_upload_time", String.valueOf(launchTimer.launchTime));
            builder.putParam("$launch_source", startSource);
            EventInfo launchEvent = builder.build();
            launchTimer.launchTime = startTime;
            TeemoContext.getInstance().storage.putValue(PrefsKey.lastTimeLaunchStarted, startTime);
            long rowId = EventStoreManager.insertEvent(TeemoContext.getInstance().appContext, launchEvent);
            appTracker.launchValues = null;
            if (rowId <= 0L) {
                LogUtils.error("AppAnalyzerImpl", "Failed store launch start:" + rowId);
            }
            appTracker.status = 2;
        }
        dispatchAppState(appTracker.status);
        cancelPendingInvisible("onStart");
        return buildReturnUri(countBefore, countAfter, instanceState, 2);
    }

    public final Uri handleStop(int setKey, int hashCode, ContentValues values) {
        NestedIntStore instance = pageTracker;
        int countBefore = instance.totalCount();
        int instanceState = instance.putValue(setKey, hashCode, 1, 0);
        int countAfter = instance.totalCount();

        ActivityTaskParam pageInfo = buildPageInfo(hashCode, countBefore, countAfter, instanceState, 1, values);

        AppAnalyzer appTracker = launchTracker;
        if (appTracker.activityCount.get() == 1) {
            LogUtils.infoFormat(TAG, "PageInvisibleDelayRunnable submit with:[%s]", pageInfo);
            ThreadSwitchDispatcher.instance.post(new PendingInvisibleRunnable(pageInfo));
        } else {
            final int appState = appTracker.onAppStop(pageInfo);
            dispatchAppState(appState);
        }
        return buildReturnUri(countBefore, countAfter, instanceState, 1);
    }

    public final Uri handleDestroy(int set, int key, ContentValues values) {
        NestedIntStore instance = pageTracker;
        int countBefore = instance.totalCount();
        int instanceState = pageTracker.removeValue(set, key, 0);

        int countAfter = instance.totalCount();
        cancelPendingInvisible("onDestroy");

        ActivityTaskParam pageInfo = buildPageInfo(key, countBefore, countAfter, instanceState, 0, values);

        AppAnalyzer appTracker = launchTracker;
        if (pageInfo.activityId == 0 && pageInfo.instanceId == 1) {
            appTracker.isForeground.getAndSet(false);
            appTracker.status = 0;
        }
        dispatchAppState(appTracker.status);
        return buildReturnUri(countBefore, countAfter, instanceState, 0);
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        final int matched = uriMatcher.match(uri);
        LogUtils.debugFormat(TAG, "OnDelete:%s with:%s", matched, uri);
        final String key = uri.getQueryParameter("key");
        final int set;
        try {
            set = Integer.parseInt(key);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return -1;
        }
        if (set == 0 || matched != 5) {
            return -2;
        }
        final String summary = uri.getQueryParameter("summary");
        final String detail = uri.getQueryParameter("detail");
        if (summary != null && detail != null) {
            EventInfo.Builder builder = new EventInfo.Builder();
            builder.eventId = "crash_info";
            builder.time = System.currentTimeMillis();
            builder.eventType = 5;
            builder.eventSource = 1;
            builder.putParam("summary", summary);
            builder.putParam("detail", detail);
            EventStoreManager.insertEvent(getContext(), builder.build());
        }
        int count = 0;
        final SparseIntArray childsWithState;
        synchronized (pageTracker) {
            SparseIntArray states = pageTracker.sessionCounts.get(set);
            childsWithState = states != null ? states.clone() : null;
        }
        if (childsWithState == null) return 0;
        final ContentValues values = new ContentValues();
        values.put("time", System.currentTimeMillis());
        values.put("name", "");
        values.put("intent", "");
        for (int i = 0, size = childsWithState.size(), state, code; i < size; i++) {
            code = childsWithState.keyAt(i);
            state = childsWithState.valueAt(i);
            if (state == 0) {
                pageTracker.removeValue(set, code, 0);
            } else {
                if (state == 2) {
                    handleStop(set, code, values);
                }
                handleDestroy(set, code, values);
            }
            count++;
        }
        LogUtils.infoFormat(TAG, "Destroy %s page on crash.", count);
        return count;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Dispatch screen state to change to synchronize and notify sub control.
     */
    public final void dispatchAppState(int nextState) {
        final int previous = appState;
        appState = nextState;
        int eventKey = -1;
        if (nextState == previous) {
            eventKey = 0;
        } else {
            if (previous == 0 && nextState == 1) {
                eventKey = 101;
            } else if (previous == 1 && nextState == 2) {
                eventKey = 102;
            } else if (previous == 2 && nextState == 1) {
                eventKey = 103;
            } else if (previous == 1 && nextState == 0) {
                eventKey = 104;
            }
        }
        if (eventKey == -1) {
            LogUtils.errorFormat(TAG, "App ChangedState calculate warring with:[%s, %s]", previous, nextState);
            return;
        }
        LogUtils.debugFormat(TAG, "App ChangedState with:[%s, %s]->[%s]", previous, nextState, eventKey);
        if (eventKey != 0) {//dispatch event if app state changed.
            final Context context = getContext();
            if (context == null) {
                return;
            }
            Uri uri = Uri.parse(ProviderUris.buildUri(getContext(), "notify")).buildUpon()
                    .appendQueryParameter("key", String.valueOf(eventKey)).build();
            try {
                context.getContentResolver().notifyChange(uri, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void cancelPendingInvisible(String reason) {
        if (pendingInvisibleRunnable == null) return;
        synchronized (this) {
            final Runnable runnable = pendingInvisibleRunnable;
            if (runnable != null) {
                ThreadSwitchDispatcher.instance.remove(runnable);
                LogUtils.infoFormat(TAG, "PageInvisibleDelayRunnable ahead with:[%s]", reason);
                runnable.run();
            }
        }
    }

    public final Uri buildReturnUri(int countBefore, int countAfter, int type, int operation) {
        final Context context = getContext();
        String unionUri = ProviderUris.buildUri(context, "return");
        return Uri.parse(unionUri).buildUpon()
                .appendQueryParameter("prevSize", String.valueOf(countBefore))
                .appendQueryParameter("nowSize", String.valueOf(countAfter))
                .appendQueryParameter("prevState", String.valueOf(type))
                .appendQueryParameter("nowState", String.valueOf(operation))
                .build();
    }


    public final ActivityTaskParam buildPageInfo(final int instanceId, final int countBefore, final int countAfter,
                                                 final int instanceState, final int operation, ContentValues values) {
        long time = values.getAsLong("time");
        String name = values.getAsString("name");
        String intent = values.getAsString("intent");
        return new ActivityTaskParam(countAfter, countBefore, instanceState, operation,
                instanceId, name, intent, time);
    }

    public class PendingInvisibleRunnable implements Runnable {
        public final ActivityTaskParam pageInfo;

        public PendingInvisibleRunnable(ActivityTaskParam pageInfo) {
            this.pageInfo = pageInfo;
            synchronized (ActivityTaskProvider.this) {
                pendingInvisibleRunnable = this;
            }
        }

        @Override
        public void run() {
            synchronized (ActivityTaskProvider.this) {
                if (pendingInvisibleRunnable != this) {
                    LogUtils.warn(TAG, "PageInvisibleDelayRunnable cancel:[Cache isn't self!]");
                    return;
                }
                pendingInvisibleRunnable = null;
            }
            LogUtils.debugFormat(TAG, "PageInvisibleDelayRunnable real operation:[%s]", pageInfo);
            final int appState = launchTracker.onAppStop(pageInfo);
            dispatchAppState(appState);
        }
    }
}
