/*
 * Runs after the splash delay to leave the splash screen: a user with a perfect status of 1 or
 * more goes to the main screen, and a missing or incomplete user is logged out and sent to login.
 */
package app.ui.permission;

import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.ui.home.MainActivity;
import com.renvozo.groupdating.ui.login.LoginActivity;
import com.renvozo.groupdating.ui.splash.SplashActivity;

import app.account.event.AccountSdkFacade;

import kotlin.jvm.internal.Intrinsics;

public final class SplashNavigateRunnable implements Runnable {

    /**
     * User handed over by SplashUserObserver; it may be null, and null takes the logout-and-login
     * branch.
     */
    public final UserBean bean;

    public final SplashActivity activity;

    public SplashNavigateRunnable(UserBean userBean, SplashActivity splashActivity) {
        this.bean = userBean;
        this.activity = splashActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        UserBean userBean = bean;
        SplashActivity splashActivity = activity;
        int state = SplashActivity.initialState;
        Intrinsics.checkNotNullParameter(splashActivity, "this$0");
        // Without a perfect status of at least 1 the account is logged out and login starts again
        if (userBean == null || userBean.getPerfectStatus() < 1) {
            AccountSdkFacade.logout();
            LoginActivity.Companion.start(splashActivity);
        } else {
            MainActivity.Companion.start(splashActivity);
        }
        // Splash is finished in both branches, so back navigation from either target does not
        // return to it.
        splashActivity.finish();
    }
}
