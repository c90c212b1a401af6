/*
 * Handles the result of creating a team. On success it shows the team, reloads the user, copies
 * the team code and reports creation through TeemoUtil. Then it starts an IM login when IM is not
 * logged in and creates a Meeting-type IM group whose id is the team id and whose initial members
 * are the team's users, with ReceiveMessageOptCallback getting the team bean. Any error in the
 * state is shown as a toast, independent of success.
 */
package app.ui.team.callbacks;

import androidx.lifecycle.Observer;

import com.renvozo.manhattan.libcore.base.BaseViewModel;
import com.renvozo.groupdating.libcore.teemo.TeemoUtil;
import com.renvozo.groupdating.model.bean.TeamInfoBean;
import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.ui.team.TeamInfoActivity;
import com.renvozo.groupdating.utils.thirdparty.im.TIMUtils;
import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;

import app.clipboard.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class TeamCreateObserver implements Observer<BaseViewModel.UiState<? extends TeamInfoBean>> {

    public final TeamInfoActivity activity;

    public TeamCreateObserver(TeamInfoActivity teamInfoActivity) {
        this.activity = teamInfoActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(BaseViewModel.UiState<? extends TeamInfoBean> uiState) {
        TeamInfoActivity teamInfoActivity = activity;
        TeamInfoActivity.Companion companion = TeamInfoActivity.Companion;
        Intrinsics.checkNotNullParameter(teamInfoActivity, "this$0");
        TeamInfoBean teamInfoBean = (TeamInfoBean) uiState.showSuccess;
        if (teamInfoBean != null) {
            teamInfoActivity.showTeamInfo(teamInfoBean);
            teamInfoActivity.getUserViewModel().getUserSelf();
            teamInfoActivity.copyTeamCode();
            TeemoUtil.INSTANCE.createTeam(String.valueOf(teamInfoBean.getTeamId()));
            Objects.requireNonNull(teamInfoActivity.getTeamViewModel());
            Intrinsics.checkNotNullParameter(teamInfoBean, "teamInfo");
            // Log in to IM when the login status is not 1 (logged in)
            if (V2TIMManager.getInstance().getLoginStatus() != 1) {
                TIMUtils.INSTANCE.login();
            }
            // A null or non-positive team id skips group creation after the UI steps above have
            // already run; for example, id 0 creates no group.
            if (teamInfoBean.getTeamId() != null) {
                Long teamId = teamInfoBean.getTeamId();
                Intrinsics.checkNotNull(teamId);
                if (teamId.longValue() > 0) {
                    V2TIMGroupInfo v2TIMGroupInfo = new V2TIMGroupInfo();
                    // The group name is fixed, and the group id is the team id as a decimal
                    // string, so 42 becomes "42".
                    v2TIMGroupInfo.setGroupName("队友频道");
                    v2TIMGroupInfo.setGroupType("Meeting");
                    v2TIMGroupInfo.setGroupID(String.valueOf(teamInfoBean.getTeamId()));
                    v2TIMGroupInfo.getRecvOpt();
                    // Each user becomes a member entry with its uid as the string user id; a null
                    // user list creates the group with no listed members.
                    ArrayList arrayList = new ArrayList();
                    List<UserBean> userList = teamInfoBean.getUserList();
                    if (userList != null) {
                        Iterator<UserBean> it = userList.iterator();
                        while (it.hasNext()) {
                            V2TIMCreateGroupMemberInfo v2TIMCreateGroupMemberInfo = new V2TIMCreateGroupMemberInfo();
                            v2TIMCreateGroupMemberInfo.setUserID(String.valueOf(it.next().getUid()));
                            arrayList.add(v2TIMCreateGroupMemberInfo);
                        }
                    }
                    V2TIMManager.getGroupManager().createGroup(v2TIMGroupInfo, arrayList, new ReceiveMessageOptCallback(teamInfoBean));
                }
            }
        }
        String error = uiState.showError;
        if (error != null) {
            ToastUtils.show(error);
        }
    }
}
