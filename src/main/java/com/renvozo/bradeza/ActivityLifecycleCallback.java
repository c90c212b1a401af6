/*
 * Tracks which activities are currently resumed, keyed by their toString value, and reports
 * foreground and background changes to the light-push manager. A resume adds the activity and
 * marks the app foreground. A stop removes it, and the app is marked background only once no
 * tracked activity remains. The list is shared state between these two callbacks, and the other
 * callbacks do nothing.
 */
package com.renvozo.bradeza;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.push.core.LightPushManager;
import app.push.core.PushControl;

import java.util.LinkedList;
import java.util.List;

public class ActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    /**
     * Each entry is an activity's toString value, stored once; an empty list means no started
     * activity is still tracked, which is the background condition.
     */
    private List<String> list = new LinkedList<>();

    private PushControl pushControl;

    public ActivityLifecycleCallback(PushControl pushControl) {
        this.pushControl = pushControl;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The contains check keeps duplicates out, so an activity resumed twice still needs only
        // one stop to be removed.
        if (!list.contains(activity.toString())) list.add(activity.toString());
        if (pushControl != null) {
            LightPushManager lightPushHandler = pushControl.getLightPushHandler();
            if (lightPushHandler != null) {
                lightPushHandler.setAppForeground(true);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        list.remove(activity.toString());

        // Example: A resumed, then B resumed, then A stopped leaves one entry, so the app stays
        // foreground until B also stops.
        if (list.size() == 0) {
            if (pushControl != null) {
                LightPushManager lightPushHandler = pushControl.getLightPushHandler();
                if (lightPushHandler != null) {
                    lightPushHandler.setAppForeground(false);
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
