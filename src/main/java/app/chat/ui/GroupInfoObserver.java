/*
 * Fills the group info screen from each observed group info result. It shows the group name, sets
 * the message switch, and attaches the exit, mute and rename handlers. Each handler holds this
 * snapshot of the group info, so each update rebinds them to the latest data.
 */
package app.chat.ui;

import androidx.lifecycle.Observer;

import com.renvozo.groupdating.ui.chat.GroupInfoActivity;
import com.renvozo.groupdating.libcore.ext.ViewClickExt;
import com.renvozo.groupdating.ui.chat.ExitGroupAction;
import com.renvozo.groupdating.ui.chat.RenameGroupAction;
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
        activity.getBinding().groupName.setText(groupInfo.getGroupName());
        // The switch is on unless the receive option equals 2. It is set before the new listener
        // is attached below, so this update does not reach that listener.
        activity.getBinding().messageSwitch.setCheckedImmediatelyNoEvent(groupInfo.getRecvOpt() != 2);
        // Both click bindings pass 300 ms to clickWithTrigger; the exit action is bound to the
        // option row and the rename action to the name view.
        ViewClickExt.clickWithTrigger(activity.getBinding().groupOption, 300L,
                new ExitGroupAction(activity, groupInfo));
        activity.getBinding().messageSwitch.setOnCheckedChangeListener(new MuteCheckedChangeListener(activity, groupInfo));
        ViewClickExt.clickWithTrigger(activity.getBinding().groupName, 300L,
                new RenameGroupAction(activity, groupInfo));
    }
}
