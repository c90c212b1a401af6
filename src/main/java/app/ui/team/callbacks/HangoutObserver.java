/*
 * Fills the hangout section of the team screen from the user's current activity. When there is
 * one, it shows date, name, place, buyer text and first picture, and a click on the card opens a
 * preview. Otherwise it hides the card, clears the date, and a click on the create button opens a
 * template. A null user changes nothing. Click handlers go through clickWithTrigger with 300L and
 * are set again on each change, so they capture the newest user and activity.
 */
package app.ui.team.callbacks;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.renvozo.groupdating.model.bean.Buyer;
import com.renvozo.groupdating.model.bean.HangoutBean;
import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.ui.hangout.HangoutViewModel;
import com.renvozo.groupdating.ui.team.TeamInfoActivity;
import com.renvozo.manhattan.R;

import app.download.permission.AvatarImageLoader;

import com.renvozo.groupdating.libcore.ext.ViewClickExt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class HangoutObserver implements Observer<UserBean> {
    public final TeamInfoActivity activity;

    public HangoutObserver(TeamInfoActivity teamInfoActivity) {
        this.activity = teamInfoActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(UserBean userBean) {
        final TeamInfoActivity teamInfoActivity = this.activity;
        UserBean userBean2 = userBean;
        TeamInfoActivity.Companion companion = TeamInfoActivity.Companion;
        Intrinsics.checkNotNullParameter(teamInfoActivity, "this$0");
        if (userBean2 != null) {
            // A present activityVO selects the filled card, and null selects the empty state.
            final HangoutBean activityVO = userBean2.getActivityVO();
            // Exactly one of hangoutLayout and
            // emptyHangoutLayout is visible after either branch.
            if (activityVO != null) {
                // Start time is formatted with HangoutViewModel's date format and inserted into
                // the team_hangout_date string resource.
                teamInfoActivity.getBinding().tvHangoutDate.setText(teamInfoActivity.getResources().getString(R.string.team_hangout_date, HangoutViewModel.Companion.createDateFormat().format(activityVO.getStartTime())));
                teamInfoActivity.getBinding().hangoutLayout.setVisibility(View.VISIBLE);
                teamInfoActivity.getBinding().emptyHangoutLayout.setVisibility(View.GONE);
                teamInfoActivity.getBinding().tvHangoutName.setText(activityVO.getName());
                teamInfoActivity.getBinding().tvHangoutPlace.setText(activityVO.getPlace());
                TextView textView = teamInfoActivity.getBinding().tvHangoutBuyer;
                Buyer.Companion companion2 = Buyer.Companion;
                Integer buyer = activityVO.getBuyer();
                // Buyer must be set on any shown activity; checkNotNull throws a
                // NullPointerException when it is null.
                Intrinsics.checkNotNull(buyer);
                int intValue = buyer.intValue();
                Resources resources = teamInfoActivity.getResources();
                Intrinsics.checkNotNullExpressionValue(resources, "resources");
                textView.setText(companion2.getText(intValue, resources));
                AvatarImageLoader avatarImageLoader = AvatarImageLoader.INSTANCE;
                List<String> pic = activityVO.getPic();
                Intrinsics.checkNotNull(pic);
                // Only the first picture is loaded, so the list must be non-null and hold at least
                // one entry, or get(0) throws.
                avatarImageLoader.loadAvatarDefault(teamInfoActivity, pic.get(0), teamInfoActivity.getBinding().ivHangoutPic, null);
                ViewClickExt.clickWithTrigger(teamInfoActivity.getBinding().hangoutLayout, 300L,
                        view -> { teamInfoActivity.openHangoutPreview(userBean2, activityVO); return Unit.INSTANCE; });
            } else {
                // Clearing the date keeps an earlier activity's date from staying in the view once
                // the user has none.
                teamInfoActivity.getBinding().tvHangoutDate.setText("");
                teamInfoActivity.getBinding().hangoutLayout.setVisibility(View.GONE);
                teamInfoActivity.getBinding().emptyHangoutLayout.setVisibility(View.VISIBLE);
                ViewClickExt.clickWithTrigger(teamInfoActivity.getBinding().createHangoutButton, 300L,
                        view -> { teamInfoActivity.openHangoutTemplate(userBean2); return Unit.INSTANCE; });
            }
        }
    }
}
