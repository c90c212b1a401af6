/*
 * Permission callback for the login screen: whatever list of permission names arrives, it asks the
 * application instance to handle the permission result.
 */
package ui.login.listeners;

import com.renvozo.groupdating.ManhattanApp;
import com.renvozo.groupdating.ui.login.LoginActivity;

import com.yanzhenjie.permission.Action;

import java.util.List;

public final class LoginSyncAction implements Action<List<String>> {
    /**
     * Holds no state, so this single instance is reused wherever the login screen needs this
     * action.
     */
    public static final LoginSyncAction INSTANCE = new LoginSyncAction();

    @Override
    public final void onAction(List<String> list) {
        LoginActivity.Companion companion = LoginActivity.Companion;
        ManhattanApp.Companion.getInstance().onPermissionResult();
    }
}
