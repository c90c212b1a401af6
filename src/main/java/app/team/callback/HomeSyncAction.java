package app.team.callback;

import com.renvozo.groupdating.ManhattanApp;
import com.renvozo.groupdating.ui.home.MainActivity;

import java.util.List;

/**
 * Shared stateless callback used through INSTANCE. Every action runs the app-wide
 * permission-result handler.
 */
public final class HomeSyncAction implements i.y.a.a {
    public static final HomeSyncAction INSTANCE = new HomeSyncAction();

    @Override
    public final void onAction(Object obj) {
        List list = (List) obj;
        MainActivity.Launcher launcher = MainActivity.Companion;
        ManhattanApp.Companion.getInstance().onPermissionResult();
    }
}
