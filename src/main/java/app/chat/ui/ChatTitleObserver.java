/*
 * Sets the middle title of the chat title bar to the group name each time a group info result is
 * observed.
 */
package app.chat.ui;

import androidx.lifecycle.Observer;

import com.renvozo.groupdating.ui.chat.ChatActivity;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;

public final class ChatTitleObserver implements Observer {
    public final ChatActivity activity;

    public ChatTitleObserver(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        // The cast is unchecked, so the observed LiveData must carry a V2TIMGroupInfoResult or
        // this line throws ClassCastException.
        V2TIMGroupInfoResult result = (V2TIMGroupInfoResult) obj;
        activity.getBinding().chatLayout.getTitleBar()
                .setTitle(result.getGroupInfo().getGroupName(), ITitleBarLayout.POSITION.MIDDLE);
    }
}
