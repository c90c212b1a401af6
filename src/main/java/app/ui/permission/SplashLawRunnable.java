/*
 * Opens the privacy-guide screen from the splash screen for a result, with request code 100, so
 * the answer comes back to the splash activity's onActivityResult, where RESULT_OK from
 * LawAgreeListener means consent.
 */
package app.ui.permission;

import android.content.Intent;

import com.renvozo.groupdating.ui.splash.SplashActivity;
import com.renvozo.groupdating.ui.splash.UserAllowLawActivity;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class SplashLawRunnable implements Runnable {

    public final SplashActivity activity;

    public SplashLawRunnable(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SplashActivity splashActivity = activity;
        int state = SplashActivity.initialState;
        Intrinsics.checkNotNullParameter(splashActivity, "this$0");
        Objects.requireNonNull(UserAllowLawActivity.Companion);
        Intrinsics.checkNotNullParameter(splashActivity, "context");
        // Request code 100 is the value the splash screen must match when it reads the result.
        splashActivity.startActivityForResult(new Intent(splashActivity, UserAllowLawActivity.class), 100);
    }
}
