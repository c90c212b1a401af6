package app.chat.ui;

import androidx.lifecycle.Observer;

import com.renvozo.groupdating.databinding.ActivityGroupInfoBinding;
import com.renvozo.groupdating.ui.chat.GroupInfoActivity;
import com.renvozo.groupdating.ui.chat.GroupInfoActivity$updateGroupInfo$1$1;
import com.renvozo.groupdating.ui.chat.GroupInfoActivity$updateGroupInfo$1$3;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;

public final class GroupInfoObserver implements Observer {
    public final GroupInfoActivity activity;

    public GroupInfoObserver(GroupInfoActivity groupInfoActivity) {
        this.activity = groupInfoActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        V2TIMGroupInfoResult result = (V2TIMGroupInfoResult) obj;
        V2TIMGroupInfo groupInfo = result.getGroupInfo();
        ((ActivityGroupInfoBinding) activity.getBinding()).groupName.setText(groupInfo.getGroupName());
        ((ActivityGroupInfoBinding) activity.getBinding()).messageSwitch.setCheckedImmediatelyNoEvent(groupInfo.getRecvOpt() != 2);
        i.i.b.b.a.z(((ActivityGroupInfoBinding) activity.getBinding()).groupOption, 0L,
                new GroupInfoActivity$updateGroupInfo$1$1(activity, groupInfo), 1);
        ((ActivityGroupInfoBinding) activity.getBinding()).messageSwitch.setOnCheckedChangeListener(new MuteCheckedChangeListener(activity, groupInfo));
        i.i.b.b.a.z(((ActivityGroupInfoBinding) activity.getBinding()).groupName, 0L,
                new GroupInfoActivity$updateGroupInfo$1$3(activity, groupInfo), 1);
    }
}
