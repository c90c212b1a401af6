/*
 * Permission callback with the same effect as HomeRefreshAction: the permission list is ignored
 * and the application's onPermissionResult is called.
 */
package app.team.callback;

import com.renvozo.groupdating.ManhattanApp;
import com.renvozo.groupdating.ui.home.MainActivity;

import com.yanzhenjie.permission.Action;

import java.util.List;

public final class HomeSyncAction implements Action<List<String>> {
    /**
     * Holds no state, so this single instance can be reused.
     */
    public static final HomeSyncAction INSTANCE = new HomeSyncAction();

    @Override
    public final void onAction(List<String> list) {
        MainActivity.Companion launcher = MainActivity.Companion;
        ManhattanApp.Companion.getInstance().onPermissionResult();
    }
}
