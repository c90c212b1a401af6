/*
 * Routes the user after login by their profile: users with an incomplete profile go to the
 * fill-info screen, others go to the main screen. The login activity is finished either way.
 */
package ui.login.listeners;

import android.content.Intent;

import androidx.lifecycle.Observer;

import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.ui.home.MainActivity;
import com.renvozo.groupdating.ui.login.LoginActivity;
import com.renvozo.groupdating.ui.profile.edit.FillUserInfoActivity;

import kotlin.jvm.internal.Intrinsics;

public final class LoginResultObserver implements Observer {
    public final LoginActivity activity;

    public LoginResultObserver(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        LoginActivity loginActivity = this.activity;
        UserBean userBean = (UserBean) obj;
        LoginActivity.Companion companion = LoginActivity.Companion;
        Intrinsics.checkNotNullParameter(loginActivity, "this$0");
        // Profile not completed yet: ask the user to fill it in first.
        if (userBean == null || userBean.getPerfectStatus() < 1) {
            FillUserInfoActivity.Companion companion2 = FillUserInfoActivity.Companion;
            Intrinsics.checkNotNullParameter(loginActivity, "context");
            loginActivity.startActivity(new Intent(loginActivity, FillUserInfoActivity.class));
            // Finishing right after the start means Back from the next screen does not return to
            // login.
            loginActivity.finish();
            return;
        }
        // The user bean is not passed on; the main screen is started with only the context.
        MainActivity.Companion.start(loginActivity);
        loginActivity.finish();
    }
}
