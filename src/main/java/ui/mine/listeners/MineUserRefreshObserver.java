/*
 * Binds each non-null refreshed user into the "mine" screen, in the same way as MineUserObserver.
 * Null emissions leave the current display unchanged.
 */
package ui.mine.listeners;

import androidx.lifecycle.Observer;

import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.ui.mine.MineActivity;

public final class MineUserRefreshObserver implements Observer {

    public final MineActivity activity;

    public MineUserRefreshObserver(MineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(final Object value) {
        UserBean user = (UserBean) value;
        if (user != null) {
            activity.bindUserInfo(user);
        }
    }
}
