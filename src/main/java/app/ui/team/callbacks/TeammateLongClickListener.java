/*
 * Handles long presses on the teammate avatar list by asking in a confirm/cancel dialog whether to
 * remove that teammate. The removal itself is left to TeammateRemoveCallback, which gets the
 * adapter, position, screen and user.
 */
package app.ui.team.callbacks;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.renvozo.groupdating.adapter.TeammateAvatarAdapter;
import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.ui.team.TeamInfoActivity;
import com.renvozo.groupdating.widget.dialog.CommonCenterDialog;
import com.renvozo.manhattan.R;

import com.blankj.utilcode.util.StringUtils;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TeammateLongClickListener implements OnItemLongClickListener {

    /**
     * Entries indexed by position; index 0 is never offered for removal.
     */
    public final List list;

    public final TeamInfoActivity activity;

    public final TeammateAvatarAdapter adapter;

    public TeammateLongClickListener(List list, TeamInfoActivity teamInfoActivity, TeammateAvatarAdapter teammateAvatarAdapter) {
        this.list = list;
        this.activity = teamInfoActivity;
        this.adapter = teammateAvatarAdapter;
    }

    @Override // com.chad.library.adapter.base.listener.OnItemLongClickListener
    public final boolean onItemLongClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
        List list2 = list;
        TeamInfoActivity teamInfoActivity = activity;
        TeammateAvatarAdapter teammateAvatarAdapter = adapter;
        TeamInfoActivity.Companion companion = TeamInfoActivity.Companion;
        Intrinsics.checkNotNullParameter(list2, "$list");
        Intrinsics.checkNotNullParameter(teamInfoActivity, "this$0");
        Intrinsics.checkNotNullParameter(teammateAvatarAdapter, "$adapter");
        Intrinsics.checkNotNullParameter(baseQuickAdapter, "$noName_0");
        Intrinsics.checkNotNullParameter(view, "$noName_1");
        // The element is read before the guard, so position must be inside the list even for index
        // 0.
        UserBean userBean = (UserBean) list2.get(position);
        // The first entry and the placeholder entry cannot be removed
        if (position > 0 && userBean.getUid() != -1) {
            // All four texts come from string resources, and only the two button texts are checked
            // for null.
            CommonCenterDialog.Companion companion2 = CommonCenterDialog.Companion;
            String title = StringUtils.getString(R.string.base_tip);
            String message = StringUtils.getString(R.string.team_remove_teammate);
            String confirmText = StringUtils.getString(R.string.base_confirm);
            Intrinsics.checkNotNullExpressionValue(confirmText, "getString(R.string.base_confirm)");
            String cancelText = StringUtils.getString(R.string.base_cancel);
            Intrinsics.checkNotNullExpressionValue(cancelText, "getString(R.string.base_cancel)");
            CommonCenterDialog create = companion2.create(title, message, confirmText, cancelText);
            create.setListener(new TeammateRemoveCallback(teammateAvatarAdapter, position, teamInfoActivity, userBean));
            create.show(teamInfoActivity.getSupportFragmentManager(), "");
        }
        // Returning true on every path, protected entries included, marks the long press as
        // handled.
        return true;
    }
}
