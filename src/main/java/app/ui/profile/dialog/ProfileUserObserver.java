package app.ui.profile.dialog;

import androidx.lifecycle.Observer;

import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.ui.profile.ProfileActivity;

/**
 * Binds each non-null user emission into the profile screen. Null emissions leave the current
 * display unchanged.
 */
public final class ProfileUserObserver implements Observer {

    public final ProfileActivity activity;

    public ProfileUserObserver(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(final Object value) {
        UserBean user = (UserBean) value;
        if (user != null) {
            activity.bindUser(user);
        }
    }
}
