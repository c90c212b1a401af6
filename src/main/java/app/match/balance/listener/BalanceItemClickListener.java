/*
 * Routes taps on list items of MatchBalanceActivity to other screens. The item at adapter position
 * 2 opens TeamInfoActivity, and every other position opens ProfileEditActivity; both are started
 * from the hosting activity.
 */
package app.match.balance.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.renvozo.groupdating.ui.match.balance.MatchBalanceActivity;
import com.renvozo.groupdating.ui.profile.edit.ProfileEditActivity;
import com.renvozo.groupdating.ui.team.TeamInfoActivity;

import kotlin.jvm.internal.Intrinsics;

public final class BalanceItemClickListener implements OnItemClickListener {

    public final MatchBalanceActivity activity;

    public BalanceItemClickListener(MatchBalanceActivity matchBalanceActivity) {
        this.activity = matchBalanceActivity;
    }

    @Override // com.chad.library.adapter.base.listener.OnItemClickListener
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        MatchBalanceActivity matchBalanceActivity = this.activity;
        MatchBalanceActivity.Companion companion = MatchBalanceActivity.Companion;
        Intrinsics.checkNotNullParameter(matchBalanceActivity, "this$0");
        Intrinsics.checkNotNullParameter(baseQuickAdapter, "adapter");
        Intrinsics.checkNotNullParameter(view, "view");
        // Position is the adapter index. For example, a tap at index 2 opens the team info screen,
        // while index 0 or 3 falls through to the profile editor.
        if (position == 2) {
            TeamInfoActivity.Companion.start(matchBalanceActivity);
        } else {
            ProfileEditActivity.Companion.start(matchBalanceActivity);
        }
    }
}
