package ui.login.listeners;

import com.renvozo.groupdating.ManhattanApp;
import com.renvozo.groupdating.ui.login.LoginActivity;

import java.util.List;

/**
 * Shared stateless callback used through INSTANCE. Every action runs the app-wide
 * permission-result handler.
 */
public final class LoginSyncAction implements i.y.a.a {
    public static final LoginSyncAction INSTANCE = new LoginSyncAction();

    @Override
    public final void onAction(Object obj) {
        List list = (List) obj;
        LoginActivity.Companion companion = LoginActivity.Companion;
        ManhattanApp.Companion.getInstance().onPermissionResult();
    }
}
