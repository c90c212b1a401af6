/*
 * Loads a new list of teams into MatchFragment's adapter and refreshes its action views. Then, if
 * the list is non-empty and the current user has a team ID, it reports a view of the first team
 * through TeemoUtil.teamView, together with the user's own team ID.
 */
package app.match.callback;

import androidx.lifecycle.Observer;

import com.renvozo.groupdating.libcore.teemo.TeemoUtil;
import com.renvozo.groupdating.model.bean.HangoutBean;
import com.renvozo.groupdating.model.bean.TeamInfoBean;
import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.ui.match.MatchFragment;

import java.util.List;

import com.blankj.utilcode.util.CollectionUtils;
import kotlin.jvm.internal.Intrinsics;

public final class MatchListObserver implements Observer {

    public final MatchFragment fragment;

    public MatchListObserver(MatchFragment matchFragment) {
        this.fragment = matchFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        MatchFragment matchFragment = this.fragment;
        List<TeamInfoBean> list = (List<TeamInfoBean>) obj;
        MatchFragment.Companion companion = MatchFragment.companion;
        Intrinsics.checkNotNullParameter(matchFragment, "this$0");
        if (list == null) {
            return;
        }
        matchFragment.getAdapter().setNewInstance(list);
        // The action views are updated only after the adapter holds the new list, so canSwipe sees
        // the new data.
        matchFragment.getAdapter().notifyDataSetChanged();
        matchFragment.updateActionViews(matchFragment.canSwipe());
        if (CollectionUtils.isEmpty(matchFragment.getAdapter().getData())) {
            return;
        }
        // Only the item at index 0 is reported, however many teams arrive.
        TeamInfoBean teamInfoBean = (TeamInfoBean) matchFragment.getAdapter().getData().get(0);
        UserBean userBean = matchFragment.getUserViewModel().userBean;
        if (userBean == null) {
            return;
        }
        Number teamId = userBean.getTeamId();
        if (teamId == null) {
            return;
        }
        long longValue = teamId.longValue();
        TeemoUtil teemoUtil = TeemoUtil.INSTANCE;
        String ownTeamId = String.valueOf(longValue);
        String viewedTeamId = String.valueOf(teamInfoBean.getTeamId());
        String uids = teamInfoBean.getUids();
        // liked is true when likeCount is at least 1. For example, likeCount 0 or -1 gives false.
        boolean liked = true;
        if (teamInfoBean.getLikeCount() <= 0) {
            liked = false;
        }
        HangoutBean activityVO = teamInfoBean.getActivityVO();
        // A missing activity object is passed as null instead of a JSON object.
        teemoUtil.teamView(ownTeamId, viewedTeamId, uids, liked, teamInfoBean.getK2Str(), activityVO == null ? null : activityVO.toJSONObject());
    }
}
