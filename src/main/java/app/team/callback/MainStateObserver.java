/*
 * Watches the main view model's UiState and uses the activity's cityChanged flag to choose what a
 * success means. An error shows a toast and clears the flag; a success either reloads recommended
 * teams, when the city changed, or refreshes the user's avatar from the current user. Both
 * outcomes leave cityChanged false, so the flag covers a single result.
 */
package app.team.callback;

import androidx.lifecycle.Observer;

import com.makeramen.roundedimageview.RoundedImageView;
import com.renvozo.manhattan.libcore.base.BaseViewModel;
import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.ui.home.MainActivity;

import java.util.List;

import app.clipboard.ToastUtils;
import app.download.permission.AvatarImageLoader;
import com.renvozo.groupdating.R;
import kotlin.jvm.internal.Intrinsics;

public final class MainStateObserver implements Observer {
    public final MainActivity activity;

    public MainStateObserver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        MainActivity mainActivity = this.activity;
        BaseViewModel.UiState uiState = (BaseViewModel.UiState) obj;
        MainActivity.Companion launcher = MainActivity.Companion;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        String str = uiState.showError;
        if (str != null) {
            ToastUtils.show(str);
            // Clearing the flag on error means a success arriving later is treated as a plain
            // profile update, not as a city change.
            mainActivity.cityChanged = false;
        }
        // The cast requires showSuccess to hold a String; any other type throws
        // ClassCastException.
        String str2 = (String) uiState.showSuccess;
        if (str2 != null) {
            if (mainActivity.cityChanged) {
                // After a city change the avatar is not refreshed; recommended teams are reloaded
                // with true and the result of canJoinTeam().
                mainActivity.matchViewModel.getValue().getRecommendTeam(true, mainActivity.canJoinTeam());
            } else {
                UserBean userBean = mainActivity.getUserViewModel().getCurrentUser();
                if (userBean != null) {
                    List<String> pic = userBean.getPic();
                    if (pic != null) {
                        // An empty list gives the empty string; a list such as ["a", "b"] gives
                        // "a". A null list skips the avatar load entirely.
                        String url = pic.size() <= 0 ? "" : pic.get(0);
                        AvatarImageLoader avatarImageLoader = AvatarImageLoader.INSTANCE;
                        RoundedImageView roundedImageView = mainActivity.getBinding().ivUserAvatar;
                        Intrinsics.checkNotNullExpressionValue(roundedImageView, "binding.ivUserAvatar");
                        // The default avatar drawable is passed along with the url, including when
                        // the url is empty.
                        avatarImageLoader.loadAvatar(mainActivity, url, roundedImageView, R.drawable.icon_default_avatar);
                    }
                }
            }
            // This runs on both paths, so after any success the next one takes the avatar path
            // unless the flag is set again.
            mainActivity.cityChanged = false;
        }
    }
}
