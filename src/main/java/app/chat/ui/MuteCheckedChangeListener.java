/*
 * Forwards the group info screen's message switch to the group view model: each toggle sets
 * message receiving for this group's id, using the new checked state as the flag.
 */
package app.chat.ui;

import android.widget.CompoundButton;

import com.renvozo.groupdating.ui.chat.GroupInfoActivity;
import com.tencent.imsdk.v2.V2TIMGroupInfo;

public final class MuteCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final GroupInfoActivity activity;
    public final V2TIMGroupInfo groupInfo;

    public MuteCheckedChangeListener(GroupInfoActivity groupInfoActivity, V2TIMGroupInfo v2TIMGroupInfo) {
        this.activity = groupInfoActivity;
        this.groupInfo = v2TIMGroupInfo;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        this.activity.getGroupViewModel().setMessageReceive(this.groupInfo.getGroupID(), z);
    }
}
