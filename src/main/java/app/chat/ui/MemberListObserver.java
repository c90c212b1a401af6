/*
 * Builds the group member grid from each observed member list. It first finds the current user's
 * team id in their custom member info. It then shows all members in a five-column grid whose
 * adapter gets that team id, and taps open member profiles.
 */
package app.chat.ui;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renvozo.groupdating.adapter.GroupMemberAvatarAdapter;
import com.renvozo.groupdating.ui.chat.GroupInfoActivity;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;

import java.nio.charset.Charset;
import java.util.List;

import app.download.permission.UserInfo;

public final class MemberListObserver implements Observer {
    public final GroupInfoActivity activity;

    public MemberListObserver(GroupInfoActivity groupInfoActivity) {
        this.activity = groupInfoActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        V2TIMGroupMemberInfoResult result = (V2TIMGroupMemberInfoResult) obj;
        // Team id of the current user, read from the member's custom info
        String teamId = "";
        for (V2TIMGroupMemberFullInfo info : result.getMemberInfoList()) {
            if (info.getUserID().equals(UserInfo.INSTANCE.getUserId())) {
                // Custom info maps keys to raw bytes; a missing key moves on to the next member.
                byte[] bytes = info.getCustomInfo().get("teamID");
                if (bytes == null) {
                    continue;
                }
                Charset charset = kotlin.text.Charsets.UTF_8;
                // The bytes are decoded as UTF-8; if several entries matched the user id, the last
                // one wins.
                teamId = new String(bytes, charset);
            }
        }
        List<V2TIMGroupMemberFullInfo> memberInfoList = result.getMemberInfoList();
        BaseQuickAdapter<V2TIMGroupMemberFullInfo, BaseViewHolder> adapter = new GroupMemberAvatarAdapter(memberInfoList,
                teamId);
        // The layout manager and adapter are replaced on each update. With five columns, 12
        // members fill three rows of 5, 5 and 2.
        activity.getBinding().memberList.setLayoutManager(new GridLayoutManager(activity, 5));
        activity.getBinding().memberList.setAdapter(adapter);
        // The listener gets the same result whose list backs the adapter, so adapter positions
        // line up with list indexes.
        adapter.setOnItemClickListener(new MemberItemClickListener(result, activity));
    }
}
