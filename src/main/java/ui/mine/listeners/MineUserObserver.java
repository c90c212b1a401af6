/*
 * Binds each non-null user emission into the "mine" screen. Null emissions are ignored, so the
 * last shown user stays on screen.
 */
package ui.mine.listeners;

import androidx.lifecycle.Observer;

import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.ui.mine.MineActivity;

public final class MineUserObserver implements Observer {

    public final MineActivity activity;

    public MineUserObserver(MineActivity activity) {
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
