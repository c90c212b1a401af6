/*
 * Reacts to each user profile update on the main screen. It refreshes the avatar from the first
 * picture, sets the title from the user's place once per firstLaunch, and may show the join-team
 * guide. All three steps are skipped for a null user.
 */
package app.team.callback;

import androidx.lifecycle.Observer;

import com.makeramen.roundedimageview.RoundedImageView;
import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.ui.home.MainActivity;
import com.renvozo.groupdating.ui.home.UserGuideDialog;

import app.download.permission.AvatarImageLoader;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.renvozo.groupdating.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class UserProfileObserver implements Observer {
    public final MainActivity activity;

    public UserProfileObserver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        MainActivity mainActivity = this.activity;
        UserBean userBean = (UserBean) obj;
        MainActivity.Companion launcher = MainActivity.Companion;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        // The avatar only changes when the picture list is non-null; a user with a null list keeps
        // the avatar that is already shown.
        if (userBean != null) {
            List<String> pic = userBean.getPic();
            if (pic != null) {
                // An empty list loads the empty string, with the default avatar drawable also
                // passed to the loader.
                String url = pic.size() <= 0 ? "" : pic.get(0);
                AvatarImageLoader avatarImageLoader = AvatarImageLoader.INSTANCE;
                RoundedImageView roundedImageView = mainActivity.getBinding().ivUserAvatar;
                Intrinsics.checkNotNullExpressionValue(roundedImageView, "binding.ivUserAvatar");
                avatarImageLoader.loadAvatar(mainActivity, url, roundedImageView, R.drawable.icon_default_avatar);
            }
        }
        if (userBean != null) {
            if (mainActivity.firstLaunch) {
                mainActivity.setTitleText(userBean.getVirPlace());
                // Clearing the flag means only the first non-null user sets the title; later
                // updates leave the title alone even if the place changes.
                mainActivity.firstLaunch = false;
            }
            // The guide is offered only to users with no team, and only while the stored value
            // under this key is below the app version code.
            if (userBean.getTeamId() == null && SPStaticUtils.getInt("sp_key_show_join_team_tip", 0) < AppUtils.getAppVersionCode()) {
                UserGuideDialog.Companion companion = UserGuideDialog.Companion;
                UserGuideDialog userGuideDialog = new UserGuideDialog();
                // The team code callback gets the activity so it can act on whatever the user
                // enters in the guide.
                userGuideDialog.setListener(new TeamCodeInputCallback(mainActivity));
                userGuideDialog.setDismissCallback(new JoinTeamTipCallback());
                // This observer does not write the key it reads, so while the stored value stays
                // below the version code, each qualifying update shows another guide dialog.
                userGuideDialog.show(mainActivity.getSupportFragmentManager(), "");
            }
        }
    }
}
