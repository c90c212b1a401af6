/*
 * Base class for activities. In onCreate it gives the page a random UUID and makes the status bar
 * translucent, then runs the overridable setupWindow hook. It reports resume and pause to
 * Analytics only when a subclass supplies PageInfo. It also records the time from onStart to
 * onStop in elapsedRealtime milliseconds. Subclasses share a main-looper Handler that is emptied
 * on destroy, and two helpers pass top views to StatusBarUtils for status bar padding.
 */
package com.renvozo.manhattan.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.renvozo.manhattan.libcore.base.Analytics;
import com.renvozo.manhattan.libcore.base.PageInfo;
import app.statusbar.StatusBarUtils;

import java.util.UUID;

public abstract class BaseActivityJava extends AppCompatActivity {
    public long mStartTime;//onStart
    public long mStayTime;//onStop
    public String mPageUUID;

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Uses the passed activity as the owner together with its default factory, so the ViewModels
     * are scoped to that activity, which need not be this one.
     */
    public ViewModelProvider createViewModelProvider(AppCompatActivity activity) {
        return new ViewModelProvider(activity, activity.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new UUID is made on each onCreate, so a recreated activity, for example after
        // rotation, gets a new id.
        mPageUUID = UUID.randomUUID().toString();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setTranslucentStatusBar(getWindow(), 0.0f);
        } else {
            StatusBarUtils.setTranslucentStatusBar(getWindow(), 0.2f);
        }
        // Runs last in onCreate, so a subclass override acts after the translucent status bar
        // call.
        setupWindow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, so runnables posted to
        // mainHandler do not run after destroy.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // getPageData is called up to three times per event, so overrides should return the same
        // data each time; null skips reporting.
        if (getPageData() == null) {
            return;
        }
        Analytics.onStop(getPageData().getPageName(), getPageData().getDuration());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getPageData() == null) {
            return;
        }
        Analytics.onStart(getPageData().getPageName(), getPageData().getDuration());
    }

    @Override
    public void onStart() {
        super.onStart();
        // elapsedRealtime is monotonic and includes deep sleep, so changes to the wall clock do
        // not skew the measured span.
        mStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Milliseconds from the latest onStart to this onStop; for example, a start at 10000 and a
        // stop at 25000 give 15000.
        mStayTime = SystemClock.elapsedRealtime() - mStartTime;
    }

    public void setHeightAndPadding(View topView) {
        // A null view is a no-op here and in setPadding.
        if (topView == null) return;
        StatusBarUtils.addStatusBarPadding(this, topView);
    }

    public void setPadding(View topView) {
        if (topView == null) return;
        StatusBarUtils.setPadding(this, topView);
    }

    public void setupWindow() {
        StatusBarUtils.setLightStatusBar(getWindow());
    }

    /**
     * Null turns off page reporting; subclasses return a PageInfo to enable it.
     */
    public PageInfo getPageData() {
        return null;
    }
}
