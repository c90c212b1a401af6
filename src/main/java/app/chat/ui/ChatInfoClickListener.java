/*
 * Opens the info screen for the current chat when clicked. A team chat goes to the team info
 * screen. Any other chat starts the group info screen for a result, with the group id taken from
 * the chat layout's chat info.
 */
package app.chat.ui;

import android.content.Intent;
import android.view.View;

import com.renvozo.groupdating.ui.chat.ChatActivity;
import com.renvozo.groupdating.ui.chat.GroupInfoActivity;
import com.renvozo.groupdating.ui.team.TeamInfoActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;

public final class ChatInfoClickListener implements View.OnClickListener {
    public final ChatActivity activity;
    public final boolean isTeamChat;
    public final ChatLayout this_apply;

    public ChatInfoClickListener(boolean z, ChatActivity chatActivity, ChatLayout chatLayout) {
        this.isTeamChat = z;
        this.activity = chatActivity;
        this.this_apply = chatLayout;
    }

    @Override
    public final void onClick(View view) {
        if (isTeamChat) {
            TeamInfoActivity.Companion.start(activity);
        } else {
            // The id is read at click time, so it matches whatever chat info the layout holds at
            // that moment.
            String id = this_apply.getChatInfo().getId();
            Intent intent = new Intent(activity, GroupInfoActivity.class);
            intent.putExtra("intent_key_group_id", id);
            // Started for a result under request code 1008, so the group info screen's result
            // comes back to this activity with that code.
            activity.startActivityForResult(intent, 1008);
        }
    }
}
