/*
 * Applies the dev-ops dialog's choices when tapped. It closes the dialog and shows a restart
 * notice. If serverEnvTag, written by the environment radio listener, differs from serverEnvParam,
 * it deletes every stored user, logs out and unbinds the push user id. In all cases it then
 * schedules the app restart.
 */
package app.devops.settings.ui;

import android.os.Handler;
import android.view.View;


import com.renvozo.groupdating.ui.profile.UserViewModel;
import com.renvozo.groupdating.utils.inner.devops.DevOpsDialogFragment;
import com.renvozo.bradeza.sdk.MeituPush;

import app.account.event.AccountSdkFacade;

import app.clipboard.ToastUtils;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;


public final class DevOpsApplyClickListener implements View.OnClickListener {
    public final DevOpsDialogFragment dialog;

    public DevOpsApplyClickListener(DevOpsDialogFragment devOpsDialogFragment) {
        this.dialog = devOpsDialogFragment;
    }

    //覆盖监听方法
    @Override
    public final void onClick(View view) {
        DevOpsDialogFragment devOpsDialogFragment = this.dialog;
        DevOpsDialogFragment.Companion companion = DevOpsDialogFragment.Companion;
        Intrinsics.checkNotNullParameter(devOpsDialogFragment, "this$0");
        // This defaults to "unchanged", so a null on either side skips the cleanup: serverEnvParam
        // null with any tag keeps sameEnv true, while two different non-null strings set it false.
        boolean sameEnv = true;
        devOpsDialogFragment.dismissAllowingStateLoss();
        ToastUtils.showText("Application will restart to apply Config.");
        String oldEnv = devOpsDialogFragment.serverEnvParam;
        if (oldEnv != null) {
            String newEnv = devOpsDialogFragment.serverEnvTag;
            if (newEnv != null && !Intrinsics.areEqual(oldEnv, newEnv)) {
                sameEnv = false;
            }
        }
        // Environment changed: clear local users, log out and unbind push
        if (!sameEnv) {
            UserViewModel userViewModel = devOpsDialogFragment.getUserViewModel();
            Objects.requireNonNull(userViewModel);
            userViewModel.deleteAllUser();

            AccountSdkFacade.logout();
            MeituPush.unbindUid();
        }

        // The restart runs 1500 ms later on the calling thread's looper, which for a click is the
        // main thread.
        new Handler().postDelayed(RestartAppRunnable.INSTANCE, 1500L);
    }
}
