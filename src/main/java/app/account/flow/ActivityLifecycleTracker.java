/*
 * Counts activities between start and stop to detect when the app moves to the foreground or
 * background, and keeps SDK state in step with activity creation and destruction. When the count
 * goes from zero to one, it may queue an init request on TaskExecutor, limited by the last init
 * time held in StatisticsUtil. Created activities may re-register the token broadcast receiver,
 * and destroyed activities have their event subscribers removed from ActivityEventRegistry. The
 * count is correct only if this one instance receives every start and stop callback, so it is
 * meant to be registered once with the Application.
 */
package app.account.flow;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.webauth.AccountSdkTokenBroadcastReceiver;

import app.account.event.ActivityEventRegistry;
import app.account.event.EventSubscriber;
import account.network.InitRequestTask;
import account.network.StatisticsUtil;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Activities started but not yet stopped; zero means none is visible. It is a plain int that
     * only the lifecycle callbacks change.
     */
    public int activityCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The token receiver is registered again only while registrationBusy is set and the new
        // activity's class name starts with "com.renvozo".
        if (AccountSdkTokenBroadcastReceiver.registrationBusy.get()
                && activity != null
                && activity.getClass().getName().startsWith("com.renvozo")) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.debug("It has unregistered ! So on activity created , need to register new one again !");
            }
            AccountSdkTokenBroadcastReceiver.register();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

        // The move from zero to one started activity is the app coming to the foreground.
        if (activityCount == 0) {
            // app切换到前台
            AccountSdkLog.debug(">>>>>>>>>>>>>>>>>>>switch forground");

            long currentTime = System.currentTimeMillis();
            AccountSdkLog.debug("checkNeedCallStaticsApi " + StatisticsUtil.lastInitTime + " currentTime - " + currentTime);
            // Init is queued again only when more than 300000 ms (five minutes) have passed since
            // lastInitTime: coming back after 2 minutes queues nothing, after 6 minutes queues an
            // InitRequestTask.
            if ((currentTime - StatisticsUtil.lastInitTime) > 5 * 60 * 1000) {
                InitRequestTask task = new InitRequestTask();
                TaskExecutor.executor.execute(task);
            }
        }

        // Incremented after the check, so the check above sees the count from before this activity
        // started.
        activityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Decremented before the check, so reaching zero here means the last visible activity
        // stopped.
        activityCount--;
        AccountSdkLog.debug("onActivityStopped: -- " + activityCount);

        if (activityCount == 0) {
            // app切换到后台
            AccountSdkLog.debug(">>>>>>>>>>>>>>>>>>>switch background");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ConcurrentHashMap<Activity, ArrayList<EventSubscriber>> subscribers = ActivityEventRegistry.activityHandlers;
        // Unregistration holds the registry's class lock, so it runs one at a time with any other
        // code that locks ActivityEventRegistry.class.
        synchronized (ActivityEventRegistry.class) {
            ActivityEventRegistry.Registrar.unregister(activity);
        }
    }
}
