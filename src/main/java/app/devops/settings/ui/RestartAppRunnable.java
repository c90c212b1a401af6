package app.devops.settings.ui;

import com.blankj.utilcode.util.AppUtils;

/**
 * Relaunches the app, so the settings DevOpsApplyClickListener applied are read from the start.
 */
public final class RestartAppRunnable implements Runnable {
    public static final RestartAppRunnable INSTANCE = new RestartAppRunnable();

    @Override
    public final void run() {
        AppUtils.relaunchApp(true);
    }
}
