/*
 * Reacts to user updates on the profile screen. It binds each non-null user, then requests that
 * user's team info from the team view model; null emissions are ignored.
 */
package app.ui.profile.dialog;

import androidx.lifecycle.Observer;

import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.ui.profile.ProfileActivity;
import com.renvozo.groupdating.ui.team.TeamViewModel;

public final class ProfileTeamObserver implements Observer {

    public final ProfileActivity activity;

    public ProfileTeamObserver(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(final Object value) {
        UserBean user = (UserBean) value;
        if (user != null) {
            // The user is bound before the team request, so the profile shows without waiting for
            // team data.
            activity.bindUser(user);
            activity.getTeamViewModel().getTeamInfo(user.getTeamId(), user.getUid(), false);
        }
    }
}
