/*
 * Opens the profile of a tapped group member. The member is looked up by adapter position in the
 * same result list the avatar grid adapter was built from.
 */
package app.chat.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.renvozo.groupdating.ui.chat.GroupInfoActivity;
import com.renvozo.groupdating.ui.profile.ProfileActivity;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;

public final class MemberItemClickListener implements OnItemClickListener {
    public final GroupInfoActivity activity;
    public final V2TIMGroupMemberInfoResult memberInfoResult;

    public MemberItemClickListener(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult, GroupInfoActivity groupInfoActivity) {
        this.memberInfoResult = v2TIMGroupMemberInfoResult;
        this.activity = groupInfoActivity;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The position indexes the result's member list directly, so the adapter must show members
        // in that list's order and count.
        V2TIMGroupMemberFullInfo info = memberInfoResult.getMemberInfoList().get(position);
        String userID = info.getUserID();
        // User ids are parsed as long, so a non-numeric id throws NumberFormatException here.
        ProfileActivity.Companion.start(activity, Long.parseLong(userID));
    }
}
