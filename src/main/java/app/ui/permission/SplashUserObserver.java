/*
 * Reacts to each user value the splash screen observes, and only once the privacy guide is
 * accepted schedules SplashNavigateRunnable on the splash handler after
 * SplashActivity.splashDelay.
 */
package app.ui.permission;

import androidx.lifecycle.Observer;

import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.ui.splash.SplashActivity;

import app.download.permission.PrivacyPolicy;

import kotlin.jvm.internal.Intrinsics;

public final class SplashUserObserver implements Observer<UserBean> {

    public final SplashActivity activity;

    public SplashUserObserver(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(UserBean userBean) {
        SplashActivity splashActivity = activity;
        int state = SplashActivity.initialState;
        Intrinsics.checkNotNullParameter(splashActivity, "this$0");
        // Navigation only starts once the privacy guide has been accepted
        if (PrivacyPolicy.INSTANCE.isLawAllowed()) {
            // Each emitted value posts another runnable, and a null user is passed through
            // unchanged for the runnable to treat as logged out.
            splashActivity.getHandler().postDelayed(new SplashNavigateRunnable(userBean, splashActivity), SplashActivity.splashDelay);
        }
    }
}
