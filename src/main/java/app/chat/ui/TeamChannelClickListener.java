/*
 * On click, opens the user's team channel. If the user has a team id, it builds a group-type
 * ChatInfo whose id is that team id as decimal text. It then starts the chat activity from the
 * chat layout's context with the flag true. A user without a team id makes the click do nothing.
 */
package app.chat.ui;

import android.content.Context;
import android.view.View;

import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.ui.chat.ChatActivity;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

public final class TeamChannelClickListener implements View.OnClickListener {
    public final UserBean $user;
    public final ChatLayout $this_apply;

    public TeamChannelClickListener(UserBean userBean, ChatLayout chatLayout) {
        this.$user = userBean;
        this.$this_apply = chatLayout;
    }

    @Override
    public final void onClick(View view) {
        Number teamId = $user.getTeamId();
        if (teamId != null) {
            long longValue = teamId.longValue();
            ChatInfo info = new ChatInfo();
            // The same fixed name text is shown on the entry label built by
            // TeamChannelEntryObserver.
            info.setChatName("\u961f\u53cb\u9891\u9053");
            info.setId(String.valueOf(longValue));
            info.setType(V2TIMConversation.V2TIM_GROUP);
            Context context = $this_apply.getContext();
            // The third argument true is passed on every launch from this listener.
            ChatActivity.Launcher.start(context, info, true);
        }
    }
}
